/*
 * Shows the theatre tab strip with a pager beneath it. initView finds the views, pads the tab bar
 * and asks the view model for the tab list with type 2. When getTabListResult emits, the observer
 * refills mTabEntities, builds a fresh TheaterPageAdapter over them and binds the SlidingTabLayout
 * to the pager. Until that first result arrives, the pager has no adapter.
 */
package com.alralin.mvvm.ui.theatre

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.bzy.jls.R
import com.calrolix.lib_core.base.fragment.BaseMvvmFragment
import com.flyco.tablayout.SlidingTabLayout
import com.alralin.mvvm.model.request.TabListReq
import com.alralin.mvvm.model.response.PrepareTabListModel
import com.alralin.mvvm.viewmodel.viewmodel.PlayletViewModel

/**
 * 描述：剧场 默认频道 -- 短剧
 */
class MhxqTheatreVipFragment : BaseMvvmFragment<PlayletViewModel>() {

    private var layoutTopTab: LinearLayout? = null
    private var pageTab: SlidingTabLayout? = null
    private var viewPager: ViewPager? = null
    private var theatrePageAdapter: TheaterPageAdapter? = null
    /**
     * Holds the latest tab list. The adapter copies it when it is built, so the list must be
     * filled before initTabs runs.
     */
    private val mTabEntities = ArrayList<PrepareTabListModel>()

    override fun getLayoutRes(): Int {
        return R.layout.fragment_mhxq_theatre_playlet_vip
    }

    override fun initView(mRootView: View?) {
        initDataView(mRootView)
        getVipClass()
    }

    private fun initDataView(mRootView: View?) {
        layoutTopTab = mRootView?.findViewById(R.id.cl_tab)
        pageTab = mRootView?.findViewById(R.id.home_tab)
        viewPager = mRootView?.findViewById(R.id.view_pager)
        // Top padding equal to the status bar height keeps the tabs from being drawn under the
        // status bar.
        layoutTopTab?.setPadding(0, getStatusBarHeight(), 0, 0)
    }

    /**
     * 初始化 TabLayout
     */
    private fun initTabs() {
        theatrePageAdapter = TheaterPageAdapter(childFragmentManager, mTabEntities)
        viewPager?.adapter = theatrePageAdapter
        pageTab?.setViewPager(viewPager)
    }

    /**
     * 获取 Tab 数据
     */
    private fun getVipClass() {
        val tabListReq = TabListReq(2)
        mViewModel?.getHomeTabList(tabListReq)
    }

    override fun initObserver() {
        // Each emission replaces the tabs rather than appending to them, so a repeated result does
        // not duplicate pages.
        mViewModel?.getTabListResult?.observe(this) { tabList ->
            // 清空 Tab 数据
            mTabEntities.clear()
            // 添加 Tab 数据
            mTabEntities.addAll(tabList)
            // 设置 TabLayout
            initTabs()
        }
    }

    companion object {
        private const val TAG = "请求-TheatreVipFragment=="

        @JvmStatic
        fun newInstance() : MhxqTheatreVipFragment {
            return MhxqTheatreVipFragment().apply {
                arguments = Bundle()
            }
        }
    }
}
