/*
 * Shows one tab's page: a banner carousel above a paged list of playlets for the tab id passed in
 * the arguments. initView reads the arguments, sets up the list and the banner, then requests
 * banners and the first page. Results come back through the observers in initObserver, which read
 * pageNum to decide whether to replace or append, and filter banners before showing them. Pull to
 * refresh resets pageNum to 1 and load-more increments it. Taps on items and on type 2 banners
 * need a login and otherwise post LoginEvent(false) on the bus.
 */
package com.alralin.mvvm.ui.subscribe

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bzy.jls.R
import com.calrolix.lib_core.base.fragment.refresh.RefreshMvvmFragment
import com.calrolix.lib_core.extension.safeGet
import com.calrolix.lib_core.storage.LocalCacheUtil
import com.calrolix.lib_core.storage.UserInfoUtil
import com.calrolix.lib_core.util.DoubleCLickUtils
import com.alralin.bus.Bus
import com.alralin.bus.event.LoginEvent
import com.alralin.mvvm.adapter.subscribe.SubscribeBannerAdapter
import com.alralin.mvvm.adapter.subscribe.SubscribeListAdapter
import com.alralin.mvvm.model.request.PrePlayletBannerReq
import com.alralin.mvvm.model.request.PrePlayletListReq
import com.alralin.mvvm.model.response.PrepareBannerInfoModel
import com.alralin.mvvm.model.response.PreparePlayletInfoModel
import com.alralin.mvvm.model.response.PrepareTabListModel
import com.alralin.mvvm.viewmodel.viewmodel.HomeViewModel
import com.alralin.utils.PublicEventUtils
import com.alralin.utils.SavePlayLetCache
import com.alralin.utils.Util
import com.alralin.webview.WebActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.CircleIndicator

class SubscribeListFragment : RefreshMvvmFragment<HomeViewModel?>() {

    private var conBannerTop: ConstraintLayout? = null

    // 推荐列表
    private var rvPlaylet: RecyclerView? = null
    private var playletAdapter: SubscribeListAdapter? = null

    //顶部广告
    private var bannerPoster: Banner<PrepareBannerInfoModel, SubscribeBannerAdapter>? = null

    private var bannerAdapter: SubscribeBannerAdapter? = null

    /**
     * Set once the first non-empty banner result starts the loop, so later results only swap the
     * data.
     */
    private var bannerIsLoop = false

    private var tabID = 0
    private var tabName = "预约"
    /**
     * Read by the list observer when a response arrives, not when the request is sent, so a change
     * in between decides where that response goes.
     */
    private var pageNum = 1
    private val pageSize = 20

    override fun initView(mRootView: View?) {
        // Falls back to 1 when the argument is missing, the same default newInstance uses for a
        // null id.
        tabID = arguments?.getInt("id", 1) ?: 1
        tabName = arguments?.getString("tabName") ?: "预约"
        initDataView(mRootView)
        initRecycleView()
        initPosterBanner(mRootView)
        initData()
    }

    private fun initDataView(mRootView: View?) {
        rvPlaylet = mRootView?.findViewById(R.id.rv_playlet)
        conBannerTop = mRootView?.findViewById(R.id.con_banner_top)
    }

    private fun initData() {
        getBannerList()
        getPlayletList()
    }

    private fun getPlayletList() {
        mViewModel?.getHomePlayletListByID(
            PrePlayletListReq(
                tabID,
                pageNum,
                pageSize
            )
        )
    }

    private fun getBannerList() {
        mViewModel?.getHomeBannerByID(PrePlayletBannerReq(tabID))
    }

    private fun initRecycleView() {
        // Starting at 1 makes the first observed page replace the list.
        pageNum = 1
        val manager = LinearLayoutManager(mContext)
        playletAdapter = SubscribeListAdapter(mutableListOf())
        rvPlaylet?.layoutManager = manager
        rvPlaylet?.adapter = playletAdapter
        playletAdapter?.setOnItemClickListener { _, v, position ->
            SavePlayLetCache.clearData()
            if (DoubleCLickUtils.isFastDoubleClick(v)) {
                return@setOnItemClickListener
            }
            // A user who is not logged in gets LoginEvent(false) on the bus and no detail screen.
            if (UserInfoUtil.isNotLogin()) {
                Bus.getInstance().sendEvent(LoginEvent(false))
                return@setOnItemClickListener
            }
            // safeGet guards the position, and a null bean does nothing.
            val bean = playletAdapter?.data?.safeGet(position)
            if (bean != null) {
                HomePlayletDetailActivity.start(
                    mContext, bean.preparePlayletBatchId
                )
                // A null batch id is reported as 0.
                PublicEventUtils.eventSubscribeItem(mViewModel, bean.preparePlayletBatchId ?: 0)
            }
        }
    }

    /*
     * 顶部广告banner
     * */
    private fun initPosterBanner(view: View?) {
        bannerPoster = view?.findViewById(R.id.banner)
        bannerPoster?.setStartPosition(0)
        // Created with null data, and the banner observer fills it later.
        bannerAdapter = SubscribeBannerAdapter(null)
        bannerPoster?.setAdapter(bannerAdapter)
        bannerPoster?.setIndicatorGravity(IndicatorConfig.Direction.CENTER)
        bannerPoster?.setIndicator(CircleIndicator(mContext))
        bannerAdapter?.setOnBannerListener { data: PrepareBannerInfoModel?, _: Int ->
            bannerOnClick(data)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // Reset before the requests so the response replaces the list instead of appending.
        pageNum = 1
        getBannerList()
        getPlayletList()
        // Called right after the requests are issued, not from the observer.
        finishRefresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // For example, after the first page pageNum becomes 2, and page 2 is requested with size
        // 20.
        pageNum++
        getPlayletList()
        finishLoadMore()
    }

    override fun initObserver() {
        mViewModel?.run {
            getPlayletListResult.observe(this@SubscribeListFragment) { oldList ->
                val resetList = mutableListOf<PreparePlayletInfoModel>()
                oldList.forEach {
                    if (it.isDelete != 1) {
                        resetList.add(it)
                    }
                }
                if (pageNum == 1) {
                    playletAdapter?.setList(resetList)
                    // The timers are released only when the list is replaced, not when a page is
                    // appended.
                    playletAdapter?.releaseDownTimer()
                } else {
                    playletAdapter?.addData(resetList)
                }
                // Load-more stops only when the server returns an empty page; a page of deleted
                // items keeps paging.
                mRefreshLayout?.setEnableLoadMore(oldList.size > 0)
            }

            getPlayletBannerResult.observe(this@SubscribeListFragment) { origin ->
                // A list of only type 3 banners hides the carousel as an empty one does.
                if (origin.none { it.type != 3 }) {
                    conBannerTop?.visibility = View.GONE
                } else {
                    conBannerTop?.visibility = View.VISIBLE

                    // For example, banners with types 1, 3 and 2 give a carousel of the types 1
                    // and 2 banners.
                    val finalList = arrayListOf<PrepareBannerInfoModel>()
                    origin.forEach {
                        if (it.type != 3) {
                            finalList.add(it)
                        }
                    }
                    bannerAdapter?.setDatas(finalList)
                    //设置swift播放
                    if (!bannerIsLoop) {
                        bannerIsLoop = true
                        // Resets the indicator to the real banner count at position 0, then jumps
                        // to item 1 without animation before auto loop starts.
                        bannerPoster?.indicator?.onPageChanged(bannerPoster?.realCount ?: 0, 0)
                        bannerPoster?.setCurrentItem(1, false)
                        bannerPoster?.isAutoLoop(true)
                        bannerPoster?.start()
                    }
                }
            }
        }
    }

    private fun bannerOnClick(data: PrepareBannerInfoModel?) {
        // A null banner or an empty target does nothing.
        if (data == null || TextUtils.isEmpty(data.targetPath)) {
            return
        }
        if (data.type != null && 1 == data.type) {
            //h5单页
            if (data.targetPath != null && !data.targetPath!!.startsWith("http")) {
                data.targetPath = LocalCacheUtil.getCdnUrl() + data.targetPath
            }
            WebActivity.start(mContext, data.targetPath, data.title)
        } else if (data.type != null && 2 == data.type) {
            //跳转指定界面
            if (UserInfoUtil.isNotLogin()) {
                Bus.getInstance().sendEvent(LoginEvent(false))
            } else {
                Util.bannerToAct(data.targetPath, mContext)
            }
        }
    }

    override fun getChildViewLayoutId(): Int {
        return R.layout.fragment_sub_playlet_list
    }

    companion object {
        @JvmStatic
        fun newInstance(tabListModel: PrepareTabListModel): SubscribeListFragment {
            val fragment = SubscribeListFragment()
            val bundle = Bundle()
            bundle.putInt("id", tabListModel.id ?: 1)
            // A null tabName is stored as null, and initView then falls back to "预约".
            bundle.putString("tabName", tabListModel.tabName)
            fragment.arguments = bundle
            return fragment
        }
    }
}
