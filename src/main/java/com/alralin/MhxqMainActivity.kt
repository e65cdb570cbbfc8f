/*
 * Hosts the app's main screen: four fragments in a ViewPager2 that is switched only by a bottom
 * CommonTabLayout, kept in step through the string tags in mTabTag and the setCurrentPage method.
 * Each resume asks the view model for both CDN urls and, after a permission request, for version
 * info. Observers store the CDN urls, show the update dialog when the remote version is newer, and
 * show the gift dialog. A bus listener, added in initView and removed in onDestroy, reacts to
 * login and welfare events. An optional banner model passed through start is routed once in
 * initData.
 */
package com.alralin

import android.Manifest
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.bzy.jls.R
import com.calrolix.lib_core.base.activity.ActivityStackManager
import com.calrolix.lib_core.base.activity.BaseMvvmActivity
import com.calrolix.lib_core.permission.PermissionUtil
import com.calrolix.lib_core.storage.LocalCacheUtil
import com.calrolix.lib_core.storage.UserInfo
import com.calrolix.lib_core.storage.UserInfoUtil
import com.calrolix.lib_core.util.LogUtil
import com.calrolix.lib_core.util.ToastUtils
import com.calrolix.lib_core.viewpager.MyPagerAdapter2
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.alralin.app.MyApplication
import com.alralin.bus.Bus
import com.alralin.bus.BusEvent
import com.alralin.bus.IBusListener
import com.alralin.bus.event.LoginEvent
import com.alralin.bus.event.VideoPlayCsjEvent
import com.alralin.bus.event.VideoPlaySelfEvent
import com.alralin.bus.event.WelfareCenterEvent
import com.alralin.helper.AppHelper
import com.alralin.mvvm.dialog.AppVersionUpdateDialog
import com.alralin.mvvm.dialog.app.ActiveGiftDialog
import com.alralin.mvvm.model.request.ActiveGift
import com.alralin.mvvm.model.request.EventTrackingAddReq
import com.alralin.mvvm.model.response.AppVersionInfo
import com.alralin.mvvm.model.response.PrepareBannerInfoModel
import com.alralin.mvvm.ui.explore.ExploreFragment
import com.alralin.mvvm.ui.login.LoginActivity
import com.alralin.mvvm.ui.my.NewMyFragment
import com.alralin.mvvm.ui.subscribe.SubscribeFragment
import com.alralin.mvvm.ui.theatre.MhxqTheatreVipFragment
import com.alralin.mvvm.viewmodel.viewmodel.MhxqViewModel
import com.alralin.utils.Util
import com.alralin.view.TabEntity
import com.alralin.webview.WebActivity
import com.permissionx.guolindev.callback.RequestCallback
import java.io.Serializable

class MhxqMainActivity : BaseMvvmActivity<MhxqViewModel>() {
    private var viewPager: ViewPager2? = null
    private var mainTab: CommonTabLayout? = null
    /**
     * Tags name pages; only the four listed in mTabTag map to a pager index, so any other tag
     * given to setCurrentPage selects no page.
     */
    private val TAB_HOME = "main"
    private val TAB_THEATER = "theater"

    /*推送*/
    private val TAB_PUSH = "push"
    private val TAB_VIP = "vip"
    private val TAB_ME = "my"
    private val TAB_EXPLORE = "explore"
    /**
     * mTitles, mTabTag, both icon arrays and the fragments added in initViewPager are parallel by
     * index, so index 0 is the theatre page everywhere; reordering one means reordering all.
     */
    private val mTitles = arrayOf("剧场", "预约", "探索", "我的")
    private val mTabTag = arrayOf(TAB_THEATER, TAB_HOME, TAB_EXPLORE, TAB_ME)
    private val mFragments: ArrayList<Fragment> = ArrayList()
    private val mTabEntities: ArrayList<CustomTabEntity> = ArrayList()

    private val mIconUnselectIds = intArrayOf(
        R.drawable.main_tab_theatre_unchecked,
        R.drawable.main_tab_home_unchecked,
        R.drawable.main_tab_explore_unchecked,
        R.drawable.main_tab_my_unchecked
    )
    private val mIconSelectIds = intArrayOf(
        R.drawable.main_tab_theatre_checked,
        R.drawable.main_tab_home_checked,
        R.drawable.main_tab_explore_checked,
        R.drawable.main_tab_my_checked
    )
    /**
     * Index into mTabTag of the page on screen, read by onRestart to restore the status bar style.
     */
    private var currentPage = 0
    /**
     * Starts at 0, so the first back press always gives a difference of at least 2000 ms and shows
     * the toast instead of exiting.
     */
    private var firstExitTime: Long = 0
    private var ivMainTabBg: ImageView? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_mhxq_main
    }

    override fun isSetFitSystemWindow(): Boolean {
        return false
    }

    override fun isShowTitleBar(): Boolean {
        return false
    }

    /**
     * initDataView must run before initViewPager, which uses the views it looks up; the bus
     * listener is added here and removed in onDestroy.
     */
    override fun initView() {
        setStatusBar(false)
        Bus.getInstance().addListener(busListener)
        this.initDataView()
        this.initViewPager()
    }

    private fun initDataView() {
        ivMainTabBg = findViewById(R.id.iv_main_tab_bg)
        mainTab = findViewById(R.id.main_tab)
        viewPager = findViewById(R.id.view_pager2)
    }

    private fun initViewPager() {
        // Both lists are cleared first so a repeated call does not add a second set of fragments
        // or tabs.
        mFragments.clear()
        mTabEntities.clear()
        mFragments.add(MhxqTheatreVipFragment.newInstance())
        mFragments.add(SubscribeFragment.newInstance())
        mFragments.add(ExploreFragment.newInstance())
        mFragments.add(NewMyFragment.newInstance())
        // Indexes the icon arrays by the title index, so all three arrays must have the same
        // length or this throws.
        for (i in mTitles.indices) {
            mTabEntities.add(TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]))
        }
        viewPager?.adapter = MyPagerAdapter2(supportFragmentManager, lifecycle, mFragments)
        // Swiping is off, so pages change only through the tab bar or setCurrentPage.
        viewPager?.isUserInputEnabled = false
        viewPager?.isNestedScrollingEnabled = true
        // A limit equal to the fragment count (4) keeps every page created once it has been set
        // up.
        viewPager?.offscreenPageLimit = mFragments.size
        mainTab?.setTabData(mTabEntities)
        // The first page is selected before the tab listener is attached, so this initial
        // selection goes straight through setCurrentPage rather than the listener.
        setCurrentPage(TAB_THEATER)
        mainTab?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                this@MhxqMainActivity.setCurrentPage(mTabTag[position])
            }

            override fun onTabReselect(position: Int) {}
        })
    }

    /**
     * First logs a tracking event chosen by tag (codes 4, 3, 2 and 8), sent only when logged in,
     * then finds the tag's index; for example TAB_EXPLORE matches index 2, which selects tab 2 and
     * pager item 2 without animation.
     */
    private fun setCurrentPage(tab: String) {
        if (tab == TAB_THEATER) {
            eventAdd(EventTrackingAddReq(4, "进入剧场页面"))
        }
        if (tab == TAB_VIP) {
            eventAdd(EventTrackingAddReq(3, "进入福利页面"))
        }
        if (tab == TAB_ME) {
            eventAdd(EventTrackingAddReq(2, "进入我的页面"))
        }
        if (tab == TAB_EXPLORE) {
            eventAdd(EventTrackingAddReq(8, "进入探索页面"))
        }
        // The loop stops at the first match; a tag with no match changes neither the tab nor the
        // pager.
        for (index in 0 until mTabTag.size) {
            if (tab == mTabTag[index]) {
                currentPage = index
                mainTab?.setCurrentTab(index)
                viewPager?.setCurrentItem(currentPage, false)
                if (tab == TAB_PUSH) {
                    setStatusBar(true)
                    break
                }
                setStatusBar(false)
                break
            }
        }
    }

    override fun initObserver() {
        // Copied to a local val so the null check smart-casts for all the observers below; if it
        // is null, no results are ever observed.
        val mViewModel = mViewModel
        if (mViewModel != null) {
            mViewModel.getCdnUrlResult.observe(this) { s -> LocalCacheUtil.setCdnUrl(s) }
            mViewModel.getUserInfoByIdResult.observe(this) { userInfo -> handleUserInfo(userInfo) }
            mViewModel.getMhxqCdnUrlResult.observe(this) { s -> LocalCacheUtil.setMhxqCdnUrl(s) }
            mViewModel.getVersionInfoResult.observe(this) { info -> showDownloadDialog(info) }
            mViewModel.getActiveGiftResult.observe(this) { data ->
                run {
                    // Comparing with true treats a null show flag as false, so no dialog appears.
                    if (data.show == true) {
                        showActiveGiftDialog(data)
                    }
                }
            }
        }
    }

    /**
     * Versions are compared part by part as numbers (AppHelper.isNewerVersion).
     */
    private fun showDownloadDialog(versionInfo: AppVersionInfo?) {
        if (versionInfo == null) {
            return
        }
        var curVersion = AppHelper.getInstance().getAppVersionName()
        var remoteVersion = versionInfo.version
        LogUtil.d("请求版本信息--showDownloadDialog() curVersion:" + curVersion + ", remoteVersion:" + remoteVersion)
        // The dialog is shown only when the remote version is strictly newer, so an equal version
        // shows nothing.
        if (AppHelper.getInstance().isNewerVersion(remoteVersion)) {
            AppVersionUpdateDialog.newInstance(versionInfo).showNow(supportFragmentManager, "")
        }
    }

    /**
     * The launch extra is routed first, then the gift check runs, which does nothing unless the
     * user is logged in.
     */
    override fun initData() {
        typeToActivity()
        getActiveGift()
    }

    private fun requestCdnUrl() {
        mViewModel?.getCdnUrl()
    }

    private fun requestMhxqCdnUrl() {
        mViewModel?.getMhxqCdnUrl()
    }

    private fun eventAdd(req: EventTrackingAddReq) {
        // Tracking requests are dropped, not queued, while logged out.
        if (UserInfoUtil.isLogin()) {
            mViewModel?.eventTrackingAdd(req)
        }
    }

    override fun onRestart() {
        super.onRestart()
        // The pager does not restore the status bar style, so it is set again from the current
        // tab's tag on each restart.
        if (mTabTag[currentPage] == TAB_PUSH) {
            setStatusBar(true)
        } else {
            setStatusBar(false)
        }
        // Both video play events are sent with true on every restart.
        Bus.getInstance().sendEvent(VideoPlaySelfEvent(true))
        Bus.getInstance().sendEvent(VideoPlayCsjEvent(true))
    }

    override fun onResume() {
        super.onResume()
        // These three requests repeat on every resume, not only on first launch.
        requestCdnUrl()
        requestMhxqCdnUrl()
        getVersion()
    }


    private fun getVersion() {
        // The version check needs none of the listed permissions: it is sent whatever the user grants.
        val requestCallback: RequestCallback =
            RequestCallback { allGranted: Boolean?, grantedList: MutableList<String?>?, deniedList: MutableList<String?>? ->
                mViewModel?.getVersionInfo()
            }
        PermissionUtil.requestPermission(
            this, requestCallback, true, Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener added in initView, so this activity receives no bus events after it
        // is destroyed.
        Bus.getInstance().removeListener(busListener)
    }

    private val busListener =
        IBusListener { event: BusEvent ->
            run {
                // A successful login fetches the gift; a failed one opens LoginActivity.
                // typeToActivity sends LoginEvent(false) for logged-out users, so that path also
                // ends here.
                if (event is LoginEvent) {
                    if (event.isSuccess) {
                        getActiveGift()
                        return@run
                    }else{
                        showLoginDialog()
                    }
                } else if (event is WelfareCenterEvent) {
                    // A welfare centre event switches to the theatre tab.
                    setCurrentPage(TAB_THEATER)
                }
            }
        }

    private fun handleUserInfo(data: UserInfo?) {
        if (data != null) {
            MyApplication.handleUserInfo(data)
        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is always consumed here and never reaches super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun exitApp() {
        // Double-press exit: a press at t=10000 with the field at 0 gives 10000 ≥ 2000, so it
        // shows the toast and stores 10000. A second press at 11500 gives 1500 < 2000 and finishes
        // every activity. A second press at 12500 instead gives 2500 and shows the toast again.
        if (System.currentTimeMillis() - firstExitTime >= 2000L) {
            firstExitTime = System.currentTimeMillis()
            ToastUtils.normal("再按一次退出应用")
        } else {
            ActivityStackManager.getInstance().finishAllActivity()
        }
    }

    private fun showLoginDialog() {
        LoginActivity.start(mContext)
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, MhxqMainActivity::class.java))
        }

        /**
         * The model is stored under the "data" key, which typeToActivity reads back in initData.
         */
        fun start(context: Context, data: PrepareBannerInfoModel) {
            val intent = Intent(
                context,
                MhxqMainActivity::class.java
            )
            intent.putExtra("data", data as Serializable)
            context.startActivity(intent)
        }
    }

    /**
     * 类型跳转到界面
     */
    private fun typeToActivity() {
        // Returns early when the activity was started without the "data" extra; an empty
        // targetPath also does nothing.
        val model = intent?.getSerializableExtra("data") as PrepareBannerInfoModel? ?: return
        if (!TextUtils.isEmpty(model.targetPath)) {
            if (model.targetPath?.contains("http") == true) {
                if (model.targetPath != null && !model.targetPath!!.startsWith("http")) {
                    model.targetPath =
                        LocalCacheUtil.getCdnUrl() + model.targetPath
                }
                WebActivity.start(mContext, model.targetPath, model.title)
            } else {
                if (UserInfoUtil.isNotLogin()) {
                    Bus.getInstance().sendEvent(LoginEvent(false))
                } else {
                    model.targetPath?.let { Util.bannerToAct(it, mContext) }
                }
            }
        }
    }

    private fun getActiveGift() {
        // Logged-out users get no request, so the gift observer never fires for them.
        if (UserInfoUtil.isLogin()) {
            mViewModel?.getActiveGift()
        }
    }

    private fun showActiveGiftDialog(data: ActiveGift) {
        ActiveGiftDialog.newInstance(data).showNow(supportFragmentManager, "")
    }
}
