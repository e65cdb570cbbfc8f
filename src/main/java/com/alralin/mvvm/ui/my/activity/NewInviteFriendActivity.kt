/*
 * Shows an invite-reward page with the user's invite code, wallet balance and a gallery of share
 * posters, and lets the user save or share a poster image. Data comes from MyViewModel in a chain:
 * initData asks for the wallet, onResume asks for posters while the banner is empty, and the
 * poster result then asks for the invite QR code. Two flags track which of those results has
 * arrived, and whichever observer fires second builds an offscreen share view. The save button
 * asks for storage permissions and then turns that view into a bitmap to share and save.
 */
package com.alralin.mvvm.ui.my.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.bzy.jls.R
import com.calrolix.lib_core.LibCore
import com.calrolix.lib_core.base.activity.BaseMvvmActivity
import com.calrolix.lib_core.image.load.ImageManager
import com.calrolix.lib_core.permission.PermissionUtil
import com.calrolix.lib_core.storage.LocalCacheUtil
import com.calrolix.lib_core.storage.UserInfoUtil
import com.calrolix.lib_core.util.DoubleCLickUtils
import com.calrolix.lib_core.util.LogUtil
import com.calrolix.lib_core.util.PublicUtils
import com.calrolix.lib_core.util.TextUtil
import com.alralin.mvvm.adapter.my.MyInviteBannerAdapter
import com.alralin.mvvm.model.response.MyInviteQrcodeModel
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel
import com.alralin.utils.ShareUtils
import com.permissionx.guolindev.callback.RequestCallback
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener
import kotlin.jvm.JvmStatic

class NewInviteFriendActivity : BaseMvvmActivity<MyViewModel>() {


    /**
     * Gallery of poster image paths; the adapter receives the list from getSharePosterResult.
     */
    private var bannerPoster: Banner<String, MyInviteBannerAdapter>? = null
    private var tvSavePoster: TextView? = null
    private var api: IWXAPI? = null
    private var layoutTopTitle: ConstraintLayout? = null
    private var tvCopyInviteLink: TextView? = null
    private var tvInviteCode: TextView? = null
    private var tvBalance: TextView? = null
    private var tvTopTitle: TextView? = null
    private var tvTitleRight: TextView? = null
    private var tvInviteTitle: TextView? = null
    private var ivBack: ImageView? = null
    private var bannerAdapter: MyInviteBannerAdapter? = null
    /**
     * Index of the selected banner page; page selection updates it, and a new poster list resets
     * it to the banner's start position.
     */
    private var posterPosition: Int = 0


    /**
     * Offscreen view that savePosterView converts to a bitmap; stays null until loadShareView runs
     * with at least one poster.
     */
    private var shareView: View? = null

    /**
     * Latest invite QR response; loadShareView appends its qrcode path to the CDN prefix.
     */
    private var inviteInfo: MyInviteQrcodeModel? = null

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, NewInviteFriendActivity::class.java)
            context.startActivity(starter)

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_invite_friend
    }

    override fun isShowTitleBar(): Boolean {
        return false
    }


    override fun isSetFitSystemWindow(): Boolean {
        return false
    }

    /**
     * initDataView must run before the title, banner and listener setup, because those use the
     * views it binds; run earlier, the safe calls would meet null fields and silently do nothing.
     */
    override fun initView() {
        regToWx()
        initDataView()
        initTitleView()
        initPosterBanner()
        initViewListener()
    }

    private fun regToWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true)
    }

    private fun initDataView() {
        tvInviteTitle = findViewById(R.id.tv_invite_title)
        tvTopTitle = findViewById(R.id.tv_top_title)
        tvTitleRight = findViewById(R.id.tv_title_right)
        layoutTopTitle = findViewById(R.id.layout_top_title)
        ivBack = findViewById(R.id.iv_page_back)
        tvSavePoster = findViewById(R.id.tv_confirm)
        tvInviteCode = findViewById(R.id.tv_invite_code)
        tvCopyInviteLink = findViewById(R.id.tv_copy_link)
        tvBalance = findViewById(R.id.tv_balance)
    }

    private fun initTitleView() {
        // 设置状态栏
        setStatusBar(false)
        // The activity opts out of fit-system-window, so padding by the status bar height moves
        // the title row below the status bar.
        layoutTopTitle?.setPadding(0, getStatusBarHeight(), 0, 0)
        tvTopTitle?.visibility = View.VISIBLE
        tvTopTitle?.text = "邀请奖励"
        tvTitleRight?.visibility = View.VISIBLE
        tvTitleRight?.text = "邀请明细"
        tvInviteTitle?.text = "邀请码"
        ivBack?.setOnClickListener {
            finish()
        }
        tvTitleRight?.setOnClickListener {
            // Swallows a fast repeat tap so the detail page doesn't open twice.
            if (DoubleCLickUtils.isFastDoubleClick(it)) return@setOnClickListener
            InviteCenterActivity.start(mContext)
        }
    }

    private fun initPosterBanner() {
        bannerPoster = findViewById(R.id.banner)
        bannerPoster?.setStartPosition(0)
        bannerAdapter = MyInviteBannerAdapter(null)
        bannerPoster?.setAdapter(bannerAdapter)
        bannerPoster?.setBannerGalleryEffect(64, 64, 12, 1f)

        // Taken from the banner after the start position was set to 0 above.
        posterPosition = bannerPoster?.startPosition ?: 0


        bannerAdapter?.setOnBannerListener { data, position ->
            LogUtil.e("请求--邀请海报OnBannerListener==$position")

        }
        bannerPoster?.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {

                posterPosition = position

                LogUtil.e("请求--邀请海报==$position")

            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
    }

    private fun initViewListener() {
        tvSavePoster?.setOnClickListener {
            if (DoubleCLickUtils.isFastDoubleClick(it)) return@setOnClickListener
            // Saving waits for the storage permission request; getPermission continues only when
            // every permission is granted.
            getPermission()
        }

        tvCopyInviteLink?.setOnClickListener {
            if (DoubleCLickUtils.isFastDoubleClick(it)) return@setOnClickListener
            TextUtil.copyToClipboard(mContext, UserInfoUtil.getInvitePageUrl())

        }

        tvInviteCode?.setOnClickListener {
            if (DoubleCLickUtils.isFastDoubleClick(it)) return@setOnClickListener
            TextUtil.copyToClipboard(mContext, UserInfoUtil.getInviteCode())


        }

    }


    private fun getAppQrcodeUrl() {
        mViewModel?.getAppQrcode()
    }

    private fun getSharePosterData() {
        mViewModel?.getSharePoster()
    }

    private fun getInviteQrcode() {
        mViewModel?.getMyInviteQrcode()
    }

    private fun getWalletInfo() {
        mViewModel?.getMyWalletInfo()
    }

    /**
     * Only the wallet is fetched here; the poster request comes from onResume.
     */
    override fun initData() {
        getWalletInfo()
    }

    override fun onResume() {
        super.onResume()
        // A null adapter counts as 0, so it still fetches; once 3 posters are loaded, itemCount is
        // 3 and later resumes skip the request.
        if ((bannerAdapter?.itemCount ?: 0) < 1) {
            getSharePosterData()
        }
        // Read again on every resume from the stored user info rather than from a network result.
        tvInviteCode?.text = UserInfoUtil.getInviteCode()
    }

    override fun initObserver() {
        mViewModel?.apply {
            getSharePosterResult.observe(this@NewInviteFriendActivity, Observer {
                // The QR request starts only after the poster result arrives, so the two results
                // come back in that order.
                getInviteQrcode()
                // A null result or null url gives an empty list, which clears the banner.
                val posterList: java.util.ArrayList<String> = it?.url ?: java.util.ArrayList()
                bannerAdapter?.setDatas(posterList)
                posterPosition = bannerPoster?.startPosition ?: 0

                // Keeping every poster page alive offscreen means a list of 3 posters keeps all 3
                // pages bound instead of recycling them while the user swipes; the pager takes no
                // limit below 1, so an empty list keeps 1.
                bannerPoster?.viewPager2?.offscreenPageLimit = posterList.size.coerceAtLeast(1)
                // Paired with isLoadQrCode: each observer sets its own flag and calls
                // loadShareView only if the other result has already arrived.
                isLoadBanner = true
                if (isLoadQrCode) {
                    loadShareView()
                }
            })

            getMyInviteQrcodeResult.observe(this@NewInviteFriendActivity, Observer {
                inviteInfo = it
                // A null result stores an empty QR address in the adapter.
                bannerAdapter?.appQrcodeUrl = it?.qrcode ?: ""
                isLoadQrCode = true
                if (isLoadBanner) {
                    loadShareView()
                }
            })

            getWalletDetailResult.observe(this@NewInviteFriendActivity, Observer {

                tvBalance?.text = it!!.allBalance + " 元"

            })

        }
    }

    private fun getPermission() {
        // Acts only when every permission is granted; a partial or full denial does nothing.
        val requestCallback = RequestCallback { allGranted, grantedList, deniedList ->
            if (allGranted) {
                savePosterView()

            }
        }
        PermissionUtil.requestPermission(
            this, requestCallback, true,
            *arrayOf<String>(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        )
    }


    /**
     * Set by the two result observers in initObserver; together they decide when the share view
     * can be built.
     */
    private var isLoadBanner: Boolean = false
    private var isLoadQrCode: Boolean = false
    /**
     * savePosterView needs both of these to be true; they are public and are only read in this
     * class.
     */
    var isLoadShareBg: Boolean = false
    var isLoadShareQrCode: Boolean = false


    @SuppressLint("InflateParams")
    private fun loadShareView() {

        // Returns when there are no posters to draw; a null adapter gives null here, which is not
        // 0, so the method goes on.
        if (bannerAdapter?.itemCount == 0) {
            return
        }

        // The share image always uses the first poster in the adapter.
        var posterUrl: String? = bannerAdapter?.getData(0)


        // Inflated without a parent and never attached, so it has to be measured and laid out by
        // hand before it can be drawn into a bitmap.
        val view = LayoutInflater.from(mContext).inflate(
            R.layout.view_share_image,
            null, false
        )
        shareView = view

        // 获取设备的屏幕尺寸
        val displayMetrics = mContext.resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels

        // 测量和布局视图
        view?.measure(
            View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(
                screenHeight,
                View.MeasureSpec.EXACTLY
            )
        )
        // Sizes the view to the full screen; on a 1080×2340 display the view is laid out at
        // exactly 1080 by 2340 pixels.
        view?.layout(0, 0, screenWidth, screenHeight)

        var ivPoster = view?.findViewById<ImageView>(R.id.iv_poster)
        var ivQrcode = view?.findViewById<ImageView>(R.id.iv_app_qrcode)


        // Both images load only when a poster exists, and each image target is given this
        // activity.
        if (posterUrl != null) {
            ImageManager.getInstance().load(
                LibCore.mContext,
                LocalCacheUtil.getCdnUrl() + posterUrl,
                ivPoster,
                SharePosterResourceTarget(ivPoster, this)

            );
            LogUtil.e("请求---海报--${LocalCacheUtil.getCdnUrl() + posterUrl}")
            ImageManager.getInstance().load(
                LibCore.mContext,
                LocalCacheUtil.getCdnUrl() + inviteInfo?.qrcode,
                ivQrcode,
                AppQrcodeResourceTarget(ivQrcode, this)

            );
        }


    }


    private fun savePosterView() {

        // The poster and the QR image must both be loaded; otherwise the tap does nothing.
        if (!isLoadShareBg) {
            return
        }
        if (!isLoadShareQrCode) {
            return
        }

        try {
            // Stops quietly if loadShareView has not yet created the view.
            val dstBmp: Bitmap = shareView?.let { PublicUtils.viewConversionBitmap(it) } ?: return
            // The same bitmap is passed to the share dialog and then saved to the gallery.
            ShareUtils.showShareFileDialog(dstBmp, mContext)
            PublicUtils.saveImageToGallery(mContext, dstBmp)
        } catch (e: java.lang.Exception) {
            LogUtil.e("分享图片失败")
        }

    }


}
