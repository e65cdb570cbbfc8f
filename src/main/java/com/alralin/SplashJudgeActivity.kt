/*
 * Decides the launch path. On resume, a stored first-install flag either shows the privacy
 * agreement or, once it has been agreed to, requests the splash banner. When offline it skips the
 * banner and opens MhxqMainActivity at once. The banner request goes through HomeViewModel, and
 * its result and error LiveData reach the observers set in initObserver, which show a type-3 cover
 * and start the countdown. The timer's end, a tap on the counter, an empty or failed banner
 * result, and agreeing all leave through getPermission. toData and countDownTimer are shared by
 * the observer, the cover tap, onResume and onDestroy.
 */
package com.alralin

import android.graphics.Color
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.NetworkUtils
import com.bzy.jls.R
import com.calrolix.lib_core.base.activity.BaseMvvmActivity
import com.calrolix.lib_core.dialog.CommonNoticeDialog
import com.calrolix.lib_core.image.load.ImageManager
import com.calrolix.lib_core.storage.LocalCacheUtil
import com.calrolix.lib_core.storage.MMKVUtil
import com.alralin.mvvm.dialog.PrivacyAgreementDialog
import com.alralin.mvvm.model.request.PrePlayletBannerReq
import com.alralin.mvvm.model.response.PrepareBannerInfoModel
import com.alralin.mvvm.viewmodel.viewmodel.HomeViewModel
import com.alralin.utils.Util

/**
 * 开屏页面：首次安装时弹出隐私协议，之后加载开屏图并倒计时进入首页
 */
class SplashJudgeActivity : BaseMvvmActivity<HomeViewModel>() {

    private var tvCount: TextView? = null
    /**
     * Non-null only while a countdown runs; onResume reads null here as "launch check not yet
     * under way", and cancelTimer puts it back to null.
     */
    private var countDownTimer: CountDownTimer? = null
    private var ivCoverBg: ImageView? = null
    /**
     * Holds the last type-3 banner received; it stays null until a banner result arrives, so
     * earlier cover taps do nothing.
     */
    private var toData: PrepareBannerInfoModel? = null

    override fun getLayoutId(): Int {

        window.statusBarColor = Color.parseColor("#010414")

        return R.layout.activity_splash_judge
    }

    override fun isShowTitleBar(): Boolean {
        return false
    }

    /**
     * Re-reads the flag on every call, so it reflects a tap on agree made since the last check;
     * onResume and a cover tap before the consent come through here.
     */
    private fun showPrivacyAgreementDialog() {
        val mmkvUtil = MMKVUtil.getInstance("Local_Cache")
        // The default true makes a missing key count as a first install; only the agree callback
        // ever writes false.
        val firstInstall = mmkvUtil.getBoolean("is_first_install", true)
        if (firstInstall) {
            //第一次安装
            val agreementDialog = PrivacyAgreementDialog.newInstance()
            // showNow adds the dialog synchronously, so supportFragmentManager.fragments already
            // holds it when onResume runs its check.
            agreementDialog.showNow(
                supportFragmentManager,
                ""
            )
            agreementDialog.setAgreeAgreement {
                // The flag is stored before leaving, so the next launch skips the agreement;
                // agreeing goes straight to the main screen without loading a cover.
                mmkvUtil.putBoolean("is_first_install", false)
                getPermission()
            }
            agreementDialog.setDisAgreeAgreement {
                //不同意协议则退出
                finish()
            }
        } else {
            //不是第一次安装，直接启动页面加载逻辑
            if (!NetworkUtils.isConnected()) {
                getPermission()
            } else {
                // The banner arrives asynchronously through getPlayletBannerResult or
                // getPlayletBannerError, observed in initObserver.
                loadCover()
            }

        }
    }

    override fun initView() {
        setStatusBar(false)
        ivCoverBg = findViewById(R.id.iv_cover_bg)
        tvCount = findViewById(R.id.tv_count)

        initAction()
    }

    private fun initAction() {

        tvCount?.setOnClickListener {
            getPermission()
        }

        ivCoverBg?.setOnClickListener {
            // Until the privacy consent is given a tap shows the agreement again and goes no further.
            if (isFirstInstall()) return@setOnClickListener showPrivacyAgreementDialog()

            toData ?: return@setOnClickListener
            // Maps the banner type to true only for 3: type 3 gives true, then 1, then true; type
            // 2 gives 0, then false; a null model or null type falls through to false.
            val isNormalLink = toData?.run {
                type?.let { it == 3 }
            }?.let { if (it) 1 else 0 }?.let { it > 0 } ?: false

            if (!isNormalLink) return@setOnClickListener
            // When Util.isToNewActivity rejects targetPath the tap is ignored and any running
            // countdown keeps going.
            if (!Util.isToNewActivity(toData?.targetPath)) return@setOnClickListener

            toData?.let {
                MhxqMainActivity.start(mContext, it)
            }
            // onDestroy later cancels the countdown, so its onFinish does not open the main screen
            // a second time.
            finish()
        }
    }

    override fun initData() {
    }

    override fun initObserver() {
        mViewModel?.run {
            // Bound to this activity's lifecycle, so results are delivered only while it is
            // started.
            getPlayletBannerResult.observe(this@SplashJudgeActivity) {
                if (it.isEmpty()) {
                    getPermission()
                    return@observe
                }

                var show = false
                for (model in it) {
                    // Each type-3 entry overwrites toData and reloads the image, so the last one
                    // wins: for types [1, 3, 3] the third entry is shown and used on tap.
                    if (model.type == 3) {
                        toData = model
                        var url = model.bannerImg
                        // A path not starting with "http" is prefixed with the CDN base, for
                        // example "img/a.png" becomes the base plus "img/a.png"; a null bannerImg
                        // compares as null, not false, so the url stays null.
                        if (model.bannerImg?.startsWith("http") == false) {
                            url = LocalCacheUtil.getCdnUrl() + model.bannerImg
                        }
                        ImageManager.getInstance().load(mContext, url, ivCoverBg)
                        show = true
                        tvCount?.visibility = View.VISIBLE
                        // Called once per type-3 entry; each call replaces the running timer.
                        countDown(6000)
                    }
                }
                // No type-3 entry in a non-empty list also goes straight to the main screen.
                if (!show) getPermission()
            }

            getPlayletBannerError.observe(this@SplashJudgeActivity) {
                getPermission()
            }
        }
    }

    private fun loadCover() {
        // The request's outcome comes back only through the observers.
        mViewModel?.getHomeBannerByID(PrePlayletBannerReq(1))
    }

    private fun countDown(countdown: Long) {
        //第一次安装不会倒计时
        if (isFirstInstall()) {
            return
        }

        // With 6000 ms and a one-second interval the counter shows roughly 5 down to 1; onFinish
        // then leaves the screen. A timer already running is stopped first.
        cancelTimer()
        countDownTimer = object : CountDownTimer(countdown, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 5400 ms remaining shows 5 and 999 ms shows 0.
                tvCount?.text = "${millisUntilFinished / 1000}"
            }

            override fun onFinish() {
                getPermission()
            }
        }.apply {
            this.start()
        }
    }

    private fun isFirstInstall(): Boolean {
        // Uses the same store, key and default as showPrivacyAgreementDialog, so both agree on
        // whether consent was given.
        return MMKVUtil.getInstance("Local_Cache").getBoolean("is_first_install", true)
    }

    private fun goMainActivity() {
        // Passes an empty model, whereas a cover tap passes the selected banner.
        MhxqMainActivity.start(this, PrepareBannerInfoModel())
        finish()
    }

    override fun isSetFitSystemWindow(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()

        // Stops the timer so its onFinish cannot start the main screen after this activity is
        // gone.
        cancelTimer()
    }

    /**
     * The launch check runs once: a return to this screen while the countdown runs or the agreement
     * shows starts neither again.
     */
    override fun onResume() {
        super.onResume()
        if (countDownTimer == null && supportFragmentManager.fragments.none { it is PrivacyAgreementDialog }) showPrivacyAgreementDialog()
    }

    private fun cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            // Resetting to null matters: onResume treats a null timer as "no launch check
            // running".
            countDownTimer = null
        }
    }

    fun getPermission() {
        // Forwards to goMainActivity; the agree callback, offline start, counter tap, empty or
        // failed result and timer end all reach the main screen through here.
        goMainActivity()
    }

    private fun showNoticeDialog() {
        val cmDialog = CommonNoticeDialog.newInstance()
        cmDialog.setContent("拒绝文件读写权限后无法进入App,请前往开启文件读写权限")
        cmDialog.setTitleVisible(true)
        cmDialog.setContentGravity(Gravity.CENTER_HORIZONTAL)
        cmDialog.showNow(this.supportFragmentManager, "")
        cmDialog.onClickRightBtn = {
            getPermission()
        }
    }
}
