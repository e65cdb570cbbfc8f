/*
 * Shows a settings screen whose rows open other screens, and keeps a few rows in step with server
 * data from MyViewModel. initView sets up the title bar and shows or hides rows by login state,
 * then wires the click listeners. initData asks once for the invitation code, and onResume asks
 * for user and wallet data each time the screen comes back. initObserver turns each LiveData
 * result into UI changes; the user result stores realNameStatus, which the verification row's
 * click handler reads later. A version check starts only after a permission request, and a logout
 * result notifies the bus before MyApplication.logout runs.
 */
package com.alralin.mvvm.ui.my.setting

import android.Manifest
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bzy.jls.R
import com.calrolix.lib_core.base.activity.BaseMvvmActivity
import com.calrolix.lib_core.permission.PermissionUtil
import com.calrolix.lib_core.storage.UserInfoUtil
import com.calrolix.lib_core.util.DataUtils
import com.calrolix.lib_core.util.DoubleCLickUtils
import com.calrolix.lib_core.util.LogUtil
import com.calrolix.lib_core.util.TextUtil
import com.calrolix.lib_core.util.ToastUtils
import com.alralin.app.MyApplication
import com.alralin.bus.Bus
import com.alralin.bus.event.LoginEvent
import com.alralin.helper.AppHelper
import com.alralin.mvvm.dialog.AppVersionUpdateDialog
import com.alralin.mvvm.model.response.AppVersionInfo
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel
import com.alralin.utils.ToastUtil
import com.alralin.webview.WebAgreementActivity
import com.permissionx.guolindev.callback.RequestCallback

class SettingsActivity : BaseMvvmActivity<MyViewModel>() {

    private var layoutTopTitle: ConstraintLayout? = null
    private var ivBack: ImageView? = null
    private var tvTopTitle: TextView? = null

    private var coinBalance = 0.0

    override fun isSetFitSystemWindow(): Boolean {
        return false
    }

    override fun initView() {
        layoutTopTitle = findViewById(R.id.layout_top_title)
        ivBack = findViewById(R.id.iv_page_back)
        tvTopTitle = findViewById(R.id.tv_top_title)
        tvTopTitle?.visibility = View.VISIBLE
        tvTopTitle?.text = "设置"
        // Top padding equal to the status bar height keeps the custom title bar below the status
        // bar, because isSetFitSystemWindow returns false for this screen.
        layoutTopTitle?.setPadding(0, getStatusBarHeight(), 0, 0)
        setStatusBar(false)
        ivBack?.setOnClickListener {
            finish()
        }
        // The version row shows this build's own version name, and the same view is the update
        // button wired in initViewListener.
        val tvUpdateVersion = findViewById<TextView>(com.belretix.ylde.R.id.tv_update_version)
        tvUpdateVersion?.text = com.belretix.ylde.BuildConfig.VERSION_NAME

        // The verification and inviter rows are shown only while a user is logged in.
        if (MyApplication.isNotLogin()){
            //未登录
            findViewById<LinearLayout>(com.belretix.ylde.R.id.ll_ocr).visibility = View.GONE
            findViewById<LinearLayout>(com.belretix.ylde.R.id.ll_yaoqingren).visibility = View.GONE
        }else{
            findViewById<LinearLayout>(com.belretix.ylde.R.id.ll_ocr).visibility = View.VISIBLE
            findViewById<LinearLayout>(com.belretix.ylde.R.id.ll_yaoqingren).visibility = View.VISIBLE
        }

        initViewListener()
    }

    /**
     * realNameStatus starts at -1, so a tap on the verification row does nothing until the first
     * user result arrives; only 0 opens the verification screen.
     */
    private var realNameStatus: Int? = -1
    private fun getUserInfo() {
        mViewModel?.getUserInfo()
    }

    private fun getWalletInfo() {
        mViewModel?.getMyWalletInfo()
    }

    private fun initViewListener() {
        val llPersonalInfo = findViewById<LinearLayout>(com.belretix.ylde.R.id.ll_personal_info)
        llPersonalInfo?.setOnClickListener {
            PersonalInfoActivity.start(this)
        }

        val llYaoqingren = findViewById<LinearLayout>(com.belretix.ylde.R.id.ll_yaoqingren)
        llYaoqingren?.setOnClickListener {
            startActivity(Intent(this,InviterActivity::class.java))
        }
        val llRenzhen = findViewById<LinearLayout>(com.belretix.ylde.R.id.ll_ocr)
        llRenzhen?.setOnClickListener {
            // A tap that isFastDoubleClick reports as too quick is dropped, so a quick double tap
            // does not start the same action twice.
            if (DoubleCLickUtils.isFastDoubleClick(it)) {
                return@setOnClickListener
            }
            // A null status, -1 (no result yet) or any value other than 0 makes the tap do
            // nothing.
            if (realNameStatus != null && realNameStatus == 0) {
                //未认证
                showOcrNoticeDialog()
            }
        }
        val llxieyi = findViewById<LinearLayout>(com.belretix.ylde.R.id.ll_xieyi)
        llxieyi?.setOnClickListener {
            WebAgreementActivity.startAgreement(mContext, 0, "用户协议")
        }

        val llyinsi = findViewById<LinearLayout>(com.belretix.ylde.R.id.ll_yinsi)
        llyinsi?.setOnClickListener {
            WebAgreementActivity.startAgreement(mContext, 1, "隐私政策")
        }

        val tvUpdate = findViewById<TextView>(com.belretix.ylde.R.id.tv_update_version)
        tvUpdate?.setOnClickListener {
            if (DoubleCLickUtils.isFastDoubleClick(it)) {
                return@setOnClickListener
            }

            updateApp()
        }

        val llAccount = findViewById<LinearLayout>(com.belretix.ylde.R.id.ll_account)
        llAccount?.setOnClickListener {
            UserAccountActivity.start(mContext)
        }

        val llLogout = findViewById<LinearLayout>(com.belretix.ylde.R.id.ll_logout)
        llLogout?.setOnClickListener {
            if (DoubleCLickUtils.isFastDoubleClick(it)) {
                return@setOnClickListener
            }
            logoutApp()
        }
    }

    private fun getInviteCode() {
        mViewModel?.getInvitationCode()
    }

    private fun updateApp(){

        // The version check needs none of the requested permissions: it is sent whatever the user grants.
        val callback = RequestCallback { allGranted, grantedList, deniedList ->
            mViewModel?.getVersionInfo()
        }
        // getVersionInfo is called from the callback, so the check starts only when PermissionUtil
        // reports the request's outcome.
        PermissionUtil.requestPermission(
            this,
            callback, true, Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    private fun logoutApp() {
        mViewModel?.logout()
    }

    override fun initData() {
        getInviteCode()
    }

    override fun isShowTitleBar(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_settings
    }

    /**
     * User and wallet data are fetched on every resume, so a change made on the personal info or
     * verification screens appears when the user comes back.
     */
    override fun onResume() {
        super.onResume()
        getUserInfo()
        getWalletInfo()
    }

    override fun initObserver() {
        mViewModel?.let { model ->
            model.getInvitationCodeResult.observe(this) {
                val tvYaoqingren = findViewById<TextView>(com.belretix.ylde.R.id.tv_yaoqingren)
                tvYaoqingren?.text = TextUtil.SetPhoneStar(it)

                val llYaoqingren = findViewById<LinearLayout>(com.belretix.ylde.R.id.ll_yaoqingren)
                // This runs after initViewListener has set the row's listener, which makes the row
                // clickable, so false here disables the tap once a non-empty code is returned.
                llYaoqingren?.isClickable = it.isNullOrEmpty()
            }

            model.logoutAppResult.observe(this) {
                ToastUtil.showToast(mContext, "退出登录成功")
                // 发送登录事件总线，更新状态
                Bus.getInstance().sendEvent(LoginEvent(false))
                MyApplication.logout(this)
            }

            model.getWalletDetailResult.observe(this) {
                coinBalance = DataUtils.formatNumber(it?.coin).toDouble()
            }

            model.getVersionInfoResult.observe(this){
                showDownloadDialog(it)
            }

            model.getUserInfoResult.observe(this) {
                // A result without a user changes nothing (the stored user stays).
                it ?: return@observe
                UserInfoUtil.updateUser(it)
                realNameStatus = it.realNameStatus

                // Status 0 shows the prompt to verify and stops here; any other status, including
                // null, shows the verified text with the real name.
                if (realNameStatus == 0) {
                    findViewById<TextView>(com.belretix.ylde.R.id.tv_ocr_status)?.text = "去认证"
                    return@observe
                }

                findViewById<TextView>(com.belretix.ylde.R.id.tv_ocr_status)?.text = "已认证(" + it.realName +")"

            }
        }
    }

    private fun showDownloadDialog(versionInfo: AppVersionInfo?) {
        // A null result shows nothing: no dialog and no toast.
        if(versionInfo == null) return

        // Versions are compared part by part as numbers, so "1.1.0" is newer than "1.0.09".
        val curVersion = AppHelper.getInstance().getAppVersionName()
        val remoteVersion = versionInfo.version
        LogUtil.d("请求版本信息--showDownloadDialog() curVersion:$curVersion, remoteVersion:$remoteVersion")
        if(AppHelper.getInstance().isNewerVersion(remoteVersion)){
            val dialog = AppVersionUpdateDialog.newInstance(versionInfo)
            // showNow adds the dialog at once, with an empty tag.
            dialog.showNow(supportFragmentManager, "")
        }else{
            ToastUtils.normal("当前已经是最新版本了")
        }

    }

    private fun showOcrNoticeDialog() {
        UserOcrActivity.start(mContext, "实名认证")
    }

    companion object {
        private const val TAG = "SettingsActivity"
        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, SettingsActivity::class.java)
            context.startActivity(starter)
        }
    }
}
