/*
 * Plays a playlet's episodes as a vertical pager of SubscribePlayletDetailFragment pages, one page
 * per episode. initView reads the launch extras and asks PlayletViewModel for the playlet detail
 * and the invite QR code. When the detail arrives, initObserver rebuilds the pages, picks a
 * starting episode from the like model, the collect model or saved history, and jumps there. Each
 * page change updates the title and count, saves viewing history and may show a notice dialog. Bus
 * events move to the next episode or render an off-screen poster and share it. The pager can only
 * exist after the first detail result.
 */
package com.alralin.mvvm.ui.subscribe

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.bzy.jls.R
import com.calrolix.lib_core.LibCore
import com.calrolix.lib_core.base.activity.BaseMvvmActivity
import com.calrolix.lib_core.common.MainThread
import com.calrolix.lib_core.dialog.CommonNoticeDialog
import com.calrolix.lib_core.extension.safeGet
import com.calrolix.lib_core.image.load.IResourceTarget
import com.calrolix.lib_core.image.load.ImageManager
import com.calrolix.lib_core.permission.PermissionUtil
import com.calrolix.lib_core.storage.LocalCacheUtil
import com.calrolix.lib_core.storage.UserInfoUtil
import com.calrolix.lib_core.util.LogUtil
import com.calrolix.lib_core.util.PublicUtils
import com.calrolix.lib_core.util.ToastUtils
import com.calrolix.lib_core.viewpager.MyPagerAdapter2
import com.google.android.exoplayer2.ui.PlayerView
import com.luck.picture.lib.tools.DoubleUtils
import com.alralin.app.MyApplication
import com.alralin.bus.Bus
import com.alralin.bus.BusEvent
import com.alralin.bus.IBusListener
import com.alralin.bus.event.AppStatusEvent
import com.alralin.bus.event.LookPlayletEvent
import com.alralin.bus.event.SharePlayletEvent
import com.alralin.bus.event.VideoPlayCsjEvent
import com.alralin.mvvm.dialog.playlet_self.SubscribePlayletSelectDialog
import com.alralin.mvvm.model.request.PrePlayletDetailReq
import com.alralin.mvvm.model.response.MyInviteQrcodeModel
import com.alralin.mvvm.model.response.SavePlayletHistoryModel
import com.alralin.mvvm.model.response.SavePlayletLikeModel
import com.alralin.mvvm.model.response.SavePlayletSubscriptionModel
import com.alralin.mvvm.model.response.SubPlayletDetailByIdModel
import com.alralin.mvvm.model.response.SubVideoInfoModel
import com.alralin.mvvm.ui.vip_center.RechargeVipActivity
import com.alralin.mvvm.viewmodel.viewmodel.PlayletViewModel
import com.alralin.utils.SavePlayLetCache
import com.alralin.utils.ShareUtils
import com.permissionx.guolindev.callback.RequestCallback

class SubscribeLookPlayletActivity :
    BaseMvvmActivity<PlayletViewModel>() {

    /**
     * One fragment per episode, at the same index as in episodeList. It is cleared and refilled on
     * every detail result, and the pager adapter is built over this same list.
     */
    private val mFragments = arrayListOf<Fragment>()

    private var ivBack: ImageView? = null
    private var tvPreButton: TextView? = null
    private var ivPreBack: ImageView? = null
    private var tvPlayletTitle: TextView? = null
    private var viewPager: ViewPager2? = null
    private var reSelectBottom: RelativeLayout? = null
    private var tvPlayetTotalNum: TextView? = null
    /**
     * The first detail result creates the pager and registers its page callback. Later results,
     * such as after onNewIntent, only swap in a new adapter, so the callback is registered once.
     */
    private var isFirstGetDetail = true
    /**
     * Makes the first onPageSelected skip the history write, because the detail observer has
     * already stored the starting episode.
     */
    private var isFirstSelect = true

    /**
     * Zero-based episode index. History and the like and collect models count from one, so a saved
     * lookNum of 3 resumes at position 2.
     */
    private var currentPosition = 0
    private var playletId: Int? = null

    //专辑封面
    private var cover: String? = null
    private var mReceiver: BroadcastReceiver? = null
    private var playNum: Int? = null

    // 0:固定试玩，1:专题喜欢页面,2:合集专辑页面
    private var type: Int? = null
    private var likeModel: SavePlayletLikeModel? = null
    private var collectModel: SavePlayletSubscriptionModel? = null

    private var playletData: SubPlayletDetailByIdModel? = null
    private var videoData: SubVideoInfoModel? = null
    private var isInPictureMode = false

    /**
     * Registered in initView and removed in onDestroy. It handles each event by its class; other
     * events are ignored.
     */
    private val busListener = IBusListener { busEvent: BusEvent ->
        if (busEvent is AppStatusEvent) {
            val isSuccess = busEvent.isSuccess
        } else if (busEvent is LookPlayletEvent) {
            LogUtil.e("请求视频播放---本集完")
            //播放下一集
            if (currentPosition < mFragments.size - 1) {
                // In this mode the old page is paused, the jump is not animated, the new player's
                // controller is hidden and the new page is resumed by hand.
                if (isInPictureMode) {
                    getCurrentVideoFragment()?.onPause()
                    currentPosition++
                    scrollToCurrentVideo(currentPosition, false)
                    getCurrentVideoPlayer()?.useController = false
                    getCurrentVideoFragment()?.onResume()
                } else {
                    // A smooth scroll fires onPageSelected, which updates the title and saves
                    // history for the new episode.
                    currentPosition++
                    scrollToCurrentVideo(currentPosition, true)
                }
            }
        } else if (busEvent is VideoPlayCsjEvent) {
            if (isInPictureMode) {
                //退出画中画模式
                finish()
            }
        } else if (busEvent is SharePlayletEvent) {
            //写入内存卡权限获取
            val requestCallback = RequestCallback { allGranted, _, _ ->
                if (allGranted) {
                    savePosterView()
                }
            }
            PermissionUtil.requestPermission(
                this@SubscribeLookPlayletActivity,
                requestCallback,
                true,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_subscribe_look_playlet
    }

    /**
     * The views are looked up before the detail request, so the observer finds viewPager when the
     * result arrives.
     */
    override fun initView() {
        // The static reference lets other screens reach the running instance; onDestroy clears it.
        selfPlayletInstance = this
        keepScreenOn()

        Bus.getInstance().addListener(busListener)
        val topView: ConstraintLayout? = findViewById(R.id.layout_top_view)
        // Pushes the top bar below the status bar by that bar's height.
        topView?.setPadding(0, getStatusBarHeight(), 0, 0)

        setStatusBar(false)

        // Missing int extras read as 0. The first start overload sets only playletId. The second
        // adds cover and playNum. The third sets type 1 with likeModel, and the fourth sets type 2
        // with collectModel.
        playletId = intent?.getIntExtra("playletId", 0)

        cover = intent?.getStringExtra("cover")

        playNum = intent?.getIntExtra("playNum", 0)

        type = intent?.getIntExtra("type", 0)
        if (type != null && type == 1) {
            likeModel = intent?.getSerializableExtra("likeModel") as SavePlayletLikeModel
        } else if (type != null && type == 2) {
            collectModel = intent?.getSerializableExtra("collectModel") as SavePlayletSubscriptionModel
        }

        initViewById()

        getPlayletDetailData()
        getInviteQrcode()
    }

    private fun initViewById() {
        ivBack = findViewById(R.id.iv_back)
        ivPreBack = findViewById(R.id.iv_pre_back)
        tvPreButton = findViewById(R.id.tv_pre_button)

        tvPlayletTitle = findViewById(R.id.tv_playlet_title)
        viewPager = findViewById(R.id.view_pager2)
        reSelectBottom = findViewById(R.id.re_select_bottom)
        tvPlayetTotalNum = findViewById(R.id.tv_playet_total_num)
    }

    /**
     * Runs only on the first detail result. offscreenPageLimit 1 keeps the neighbouring episode
     * pages built, and swiping is vertical.
     */
    private fun initViewPager() {
        viewPager?.apply {
            adapter = MyPagerAdapter2(supportFragmentManager, lifecycle, mFragments)
            isUserInputEnabled = true
            orientation = ViewPager2.ORIENTATION_VERTICAL
            isNestedScrollingEnabled = true
            offscreenPageLimit = 1

            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Keeps currentPosition in step with swipes, so bus advances and the episode
                    // dialog start from the page on screen.
                    currentPosition = position

                    tvPlayletTitle?.setText(playletData?.playletName)
                    // Shown one-based: position 4 reads as episode 5 of episodeNum.
                    tvPlayetTotalNum?.setText(
                        "选集｜第" + (currentPosition + 1) + "集 共" + playletData?.episodeNum + "集"
                    )
                    videoData = playletData?.episodeList?.safeGet(currentPosition)

                    if (!isInPictureMode) {
                        // Rank 0 with hasPrepare false gets type 2 if isPhotographyTime is false,
                        // otherwise type 3. Other ranks get type 1 only when both flags are false.
                        // The checks compare to false, so null flags show nothing.
                        if (UserInfoUtil.getQmRank() == 0) {
                            //普通用户
                            if (playletData?.hasPrepare == false) {
                                if (playletData?.isPhotographyTime == false) {
                                    showNoticeDialog(2, "")
                                } else {
                                    showNoticeDialog(3, "")
                                }
                            }
                        } else {
                            if (playletData?.isPhotographyTime == false && playletData?.hasPrepare == false) {
                                showNoticeDialog(1, playletData?.photographyTime ?: "")
                            }
                        }
                    }

                    if (!isFirstSelect) {
                        // History stores the one-based episode together with the playlet's id,
                        // name, cover and playNum.
                        val historyModel = SavePlayletHistoryModel(
                            playletId,
                            playletData?.playletName,
                            cover,
                            (currentPosition + 1),
                            playNum
                        )
                        SavePlayLetCache.saveHistoryLookModel(historyModel)
                    }

                    if (isFirstSelect) {
                        isFirstSelect = false
                    }
                }
            })
        }
    }

    /**
     * The answer comes back through getSubPlayletDetailResult, which builds the pages. This runs
     * from initView and again from onNewIntent.
     */
    private fun getPlayletDetailData() {
        val preReq = PrePlayletDetailReq()
        preReq.id = playletId
        mViewModel?.getSubscribePlayletDetail(preReq)
    }

    override fun initData() {
        ivBack?.setOnClickListener { view ->
            finish()
        }

        ivPreBack?.setOnClickListener { view ->
            finish()
        }

        reSelectBottom?.setOnClickListener { view ->
            if (!DoubleUtils.isFastDoubleClick()) {
                showPlayletXJDialog()
            }
        }
    }

    override fun initObserver() {
        mViewModel?.let {
            it.getMyInviteQrcodeResult.observe(this) { inviteInfo ->
                this@SubscribeLookPlayletActivity.inviteInfo = inviteInfo
                loadShareView()
            }

            it.getSubPlayletDetailResult.observe(this) { data ->
                playletData = data

                // Type 1 saves history at likeModel.likeNum and starts there. A likeNum of 4 gives
                // position 3. A missing likeNum gives -1, which the jump below treats as 0.
                if (type != null && type == 1) {
                    val mModel = SavePlayletHistoryModel(
                        playletId,
                        playletData?.playletName,
                        cover,
                        likeModel?.likeNum ?: 0,
                        playNum
                    )
                    SavePlayLetCache.saveHistoryLookModel(mModel)

                    playNum = mModel.playHot

                    //获取播放到第几集
                    currentPosition = (likeModel?.likeNum ?: 0) - 1
                } else if (type != null && type == 2) {
                    val mModel = SavePlayletHistoryModel(
                        playletId,
                        playletData?.playletName,
                        cover,
                        collectModel?.subscriptionNum ?: 0,
                        playNum
                    )
                    SavePlayLetCache.saveHistoryLookModel(mModel)

                    playNum = mModel.playHot
                    //获取播放到第几集
                    currentPosition = (collectModel?.subscriptionNum ?: 0) - 1
                } else {
                    // Without a model, a saved history entry resumes at its lookNum. With no
                    // entry, a new one is written at episode 1 and playback starts at 0.
                    val mModel = SavePlayLetCache.getHistoryLookModel(playletId ?: 0)
                    if (mModel != null) {
                        //获取播放到第几集
                        currentPosition = (mModel.lookNum ?: 0) - 1
                    } else {
                        val historyModel = SavePlayletHistoryModel(
                            playletId,
                            playletData?.playletName,
                            cover,
                            1,
                            playNum
                        )
                        SavePlayLetCache.saveHistoryLookModel(historyModel)
                    }
                }

                mFragments.clear()
                // Each episode bean gets the playlet-level hasPrepare and isPhotographyTime copied
                // in, so its page sees the same flags. needVip is passed as 1 or 0.
                data?.episodeList?.forEachIndexed { index, bean ->
                    val needVip = if (bean.needVip) 1 else 0
                    bean.hasPrepare = playletData?.hasPrepare
                    bean.isPhotographyTime = playletData?.isPhotographyTime
                    val fragment = SubscribePlayletDetailFragment.newInstance(
                        bean,
                        index,
                        3,
                        needVip,
                        playletId ?: 0,
                        playletData?.playletName ?: "",
                        cover ?: "",
                        playNum ?: 0
                    )
                    // A finished episode posts LookPlayletEvent, and busListener then moves to the
                    // next page.
                    fragment.onVideoComplete = { Bus.getInstance().sendEvent(LookPlayletEvent()) }

                    mFragments.add(fragment)
                }
                if (isFirstGetDetail) {
                    isFirstGetDetail = false
                    initViewPager()
                } else {
                    viewPager?.adapter = MyPagerAdapter2(supportFragmentManager, lifecycle, mFragments)
                }
                // Zero or negative positions, such as -1 from a missing episode number, go to page
                // 0.
                if (currentPosition > 0) {
                    scrollToCurrentVideo(currentPosition, false)
                } else {
                    scrollToCurrentVideo(0, false)
                }

                hideLoadingDialog()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        LogUtil.e("请求onPause==")
    }

    override fun onResume() {
        super.onResume()
        LogUtil.e("请求onResume==")
    }

    override fun onStop() {
        super.onStop()
        LogUtil.e("请求onStop==")
        // Leaving picture-in-picture by stopping the activity closes the player.
        if (isInPictureMode) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the listener stops the bus from calling into a destroyed activity.
        Bus.getInstance().removeListener(busListener)
        // Cleared only if it still points here, so a newer instance stays reachable.
        if (selfPlayletInstance == this) selfPlayletInstance = null
        MainThread.remove(Runnable {
        })

        if (mReceiver != null) {
            unregisterReceiver(mReceiver)
            mReceiver = null
        }

        LogUtil.e("请求倒计时==onDestroy==" + UserInfoUtil.getWaitLookTime())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }

    // 跳转到指定集，并按用户等级与预约状态弹出提示
    private fun scrollToCurrentVideo(position: Int, isSmoothScroll: Boolean) {
        currentPosition = position
        // Jumping to the page already shown fires no onPageSelected, so currentPosition and
        // videoData are set here directly.
        viewPager?.setCurrentItem(position, isSmoothScroll)
        videoData = playletData?.episodeList?.safeGet(position)

        // Repeats the check in onPageSelected without the picture-in-picture guard; a jump that
        // also changes the page still shows one dialog, as showNoticeDialog keeps to one.
        if (UserInfoUtil.getQmRank() == 0) {
            //普通用户
            if (playletData?.hasPrepare == false) {
                if (playletData?.isPhotographyTime == false) {
                    showNoticeDialog(2, "")
                } else {
                    showNoticeDialog(3, "")
                }
            }
        } else {
            if (playletData?.isPhotographyTime == false && playletData?.hasPrepare == false) {
                showNoticeDialog(1, playletData?.photographyTime ?: "")
            }
        }
    }


    /**
     * Opens the episode picker at the current episode. An unlocked pick jumps at once. A locked
     * pick jumps only when logged in, and otherwise shows a login toast.
     */
    private fun showPlayletXJDialog() {
        val xjDialog = SubscribePlayletSelectDialog.newInstance(currentPosition, playletData)
        xjDialog.showNow(supportFragmentManager, "")
        xjDialog.setOnClickUnlockListener { position, model ->
            scrollToCurrentVideo(
                position,
                false
            )
        }
        xjDialog.setOnClickLockListener { position, model ->
            if (MyApplication.isNotLogin()) {
                ToastUtils.normal("请先登录")
            } else {
                scrollToCurrentVideo(
                    position,
                    false
                )
            }
        }
    }

    /**
     * Reuses this activity for another playlet. The models are read with nullable casts, so a
     * missing extra clears any earlier model. Because isFirstGetDetail is already false, the new
     * detail result replaces the adapter.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtil.e("请求视频播放--onNewIntent")
        // The new playlet's extras replace the first launch's, and it starts from its own episode.
        playletId = intent?.getIntExtra("playletId", 0)
        cover = intent?.getStringExtra("cover")
        playNum = intent?.getIntExtra("playNum", 0)
        type = intent?.getIntExtra("type", 0)
        likeModel = intent?.getSerializableExtra("likeModel") as SavePlayletLikeModel?
        collectModel = intent?.getSerializableExtra("collectModel") as SavePlayletSubscriptionModel?
        currentPosition = 0
        // Rebuilds the poster with the new cover before the detail request.
        loadShareView()

        getPlayletDetailData()
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
    }

    private fun isCanPipModel(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
        } else false
    }


    /**
     * ViewPager2's first child is its internal RecyclerView. The page view at currentPosition is
     * only found while it is laid out, and otherwise the result is null.
     */
    private fun getCurrentVideoPlayer(): PlayerView? {
        val recyclerView = viewPager?.getChildAt(0) as RecyclerView?
        val layoutManager = recyclerView?.layoutManager
        val view = layoutManager?.findViewByPosition(currentPosition)
        return view?.findViewById(R.id.exoplayer_videoView)
    }

    private fun getCurrentVideoFragment(): SubscribePlayletDetailFragment? {
        // Null when mFragments has no page at currentPosition.
        return mFragments.safeGet(currentPosition) as SubscribePlayletDetailFragment?
    }

    private fun videoIsPlay(): Boolean {
        val isPlay = getCurrentVideoPlayer()?.player?.isPlaying ?: false
        LogUtil.e("请求视频播放状态--" + currentPosition + "==" + isPlay)
        return isPlay
    }


    // 分享海报视图
    private var shareView: View? = null
    /**
     * Inflates the poster layout without a parent, then measures and lays it out at full screen
     * size. It can then be drawn to a bitmap without being shown.
     */
    private fun loadShareView() {
        val strPoster = cover
        val layoutInflater = LayoutInflater.from(mContext)
        shareView = layoutInflater.inflate(R.layout.view_share_image, null, false)
        val dm = mContext.resources.displayMetrics
        val screenWidth = dm.widthPixels
        val screenHeight = dm.heightPixels

        shareView?.measure(
            View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.EXACTLY)
        )
        shareView?.layout(0, 0, screenWidth, screenHeight)

        val ivPoster: ImageView? = shareView
            ?.findViewById(R.id.iv_poster)
        val ivAppQrCode: ImageView? = shareView
            ?.findViewById(R.id.iv_app_qrcode)

        // Both images load only when a cover exists. Without one, neither load flag is set and
        // sharing does nothing.
        if (strPoster != null) {
            // The cover is a relative path joined to the CDN prefix.
            val finalPoster = LocalCacheUtil.getCdnUrl() + strPoster
            ImageManager.getInstance().load(LibCore.mContext, finalPoster, ivPoster,
                object : IResourceTarget {
                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ) {
                        ivPoster?.setImageDrawable(resource)
                        // savePosterView checks this flag before drawing.
                        isLoadShareBg = true
                    }

                    override fun onLoadFailed(
                        error: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ) {
                    }
                }
            )
            LogUtil.e("请求---海报--" + finalPoster)

            val finalQrcode = LocalCacheUtil.getCdnUrl() + inviteInfo?.qrcode
            ImageManager.getInstance().load(LibCore.mContext, finalQrcode, ivAppQrCode,
                object : IResourceTarget {
                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ) {
                        ivAppQrCode?.setImageDrawable(resource)
                        // This is the second flag savePosterView requires. Both images must have
                        // loaded before a poster is made.
                        isLoadShareQrCode = true
                    }

                    override fun onLoadFailed(
                        error: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ) {
                    }
                }
            )
        }
    }

    /**
     * Set by the invite QR observer and read when building the QR URL.
     */
    private var inviteInfo: MyInviteQrcodeModel? = null
    private var isLoadShareBg = false
    private var isLoadShareQrCode = false

    /**
     * Needs both images loaded. It draws shareView into a bitmap, opens the share dialog and then
     * saves the same bitmap to the gallery. Any exception is only logged.
     */
    private fun savePosterView() {
        if (!isLoadShareBg) {
            return
        }
        if (!isLoadShareQrCode) {
            return
        }
        try {
            val bitmap = if (shareView == null) null else PublicUtils.viewConversionBitmap(shareView!!)
            if (bitmap == null) {
                return
            }
            ShareUtils.showShareFileDialog(bitmap, mContext)
            //存储本地
            PublicUtils.saveImageToGallery(mContext, bitmap)
        } catch (e: Exception) {
            LogUtil.e("分享图片失败")
        }
    }

    private fun getInviteQrcode() {
        mViewModel?.getMyInviteQrcode()
    }

    private var isToCharge = false

    private fun showNoticeDialog(type: Int, time: String) {
        // Shows at most one notice: if a CommonNoticeDialog is already attached, nothing new is
        // shown.
        if (supportFragmentManager.fragments.any { it is CommonNoticeDialog }) return
        val dialog = CommonNoticeDialog.newInstance()
        // Type 1 includes the release time, and type 2 asks for a reservation. Both hide the left
        // button. Any other type is the VIP prompt, which keeps both buttons.
        when (type) {
            1 -> {
                dialog.setContent("您未提前预约该短剧，请等待${time}上映后可免费观看。")
                dialog.setLeftBtnVisible(false)
            }
            2 -> {
                dialog.setContent("您未提前预约该短剧，预约后可免费观看。")
                dialog.setLeftBtnVisible(false)
            }
            else -> {
                dialog.setContent("本集是会员内容，升级会员免费观看，前往开通会员?")
            }
        }

        dialog.setTitleVisible(true)
        dialog.setContentGravity(android.view.Gravity.CENTER_HORIZONTAL)
        dialog.showNow(supportFragmentManager, "")
        // Every button closes the player. Only the type 3 right button also opens the VIP recharge
        // screen.
        dialog.onClickRightBtn = {
            if (type == 3) {
                finish()
                RechargeVipActivity.start(mContext)
            } else {
                finish()
            }
        }
        dialog.onClickLeftBtn = {
            finish()
        }
    }

    override fun isSetFitSystemWindow(): Boolean {
        return false
    }

    override fun isShowTitleBar(): Boolean {
        return false
    }

    companion object {
        /**
         * Set in initView and cleared in onDestroy.
         */
        var selfPlayletInstance: SubscribeLookPlayletActivity? = null

        @JvmStatic
        fun start(context: Context, playletId: Int?) {
            if (playletId == null) {
                ToastUtils.normal("短剧id为空")
                return
            }
            val intent = Intent(context, SubscribeLookPlayletActivity::class.java)
            intent.putExtra("playletId", playletId)
            context.startActivity(intent)
        }

        @JvmStatic
        fun start(context: Context, playletId: Int?, cover: String, playNum: Int) {
            if (playletId == null) {
                ToastUtils.normal("短剧id为空")
                return
            }
            val intent = Intent(context, SubscribeLookPlayletActivity::class.java)
            intent.putExtra("playletId", playletId)
            intent.putExtra("cover", cover)
            intent.putExtra("playNum", playNum)
            context.startActivity(intent)
        }

        @JvmStatic
        fun start(context: Context, playletId: Int?, cover: String, likeModel: SavePlayletLikeModel, playNum: Int) {
            if (playletId == null) {
                ToastUtils.normal("短剧id为空")
                return
            }
            val intent = Intent(context, SubscribeLookPlayletActivity::class.java)
            intent.putExtra("playletId", playletId)
            intent.putExtra("cover", cover)
            intent.putExtra("type", 1)
            intent.putExtra("likeModel", likeModel)
            intent.putExtra("playNum", playNum)
            context.startActivity(intent)
        }

        @JvmStatic
        fun start(
            context: Context,
            playletId: Int?,
            cover: String,
            collectModel: SavePlayletSubscriptionModel,
            playNum: Int
        ) {
            if (playletId == null) {
                ToastUtils.normal("短剧id为空")
                return
            }
            val intent = Intent(context, SubscribeLookPlayletActivity::class.java)
            intent.putExtra("playletId", playletId)
            intent.putExtra("cover", cover)
            intent.putExtra("type", 2)
            intent.putExtra("collectModel", collectModel)
            intent.putExtra("playNum", playNum)
            context.startActivity(intent)
        }

    }
}
