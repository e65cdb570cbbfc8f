/*
 * Shows a tab bar over a ViewPager of subscription pages, one page per entry in mTabEntities.
 * initView registers a bus listener, binds the views, adds one default entry so the pager has a
 * page at once, builds the adapter and then asks the view model for the tab list. When that list
 * arrives in initObserver, mTabEntities is replaced and the adapter is rebuilt. Bus events react
 * to a successful login or jump to the first page, and the listener is removed in onDestroy.
 */
package com.alralin.mvvm.ui.subscribe

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.bzy.jls.R
import com.calrolix.lib_core.base.fragment.BaseMvvmFragment
import com.flyco.tablayout.SlidingTabLayout
import com.alralin.bus.Bus
import com.alralin.bus.BusEvent
import com.alralin.bus.IBusListener
import com.alralin.bus.event.LoginEvent
import com.alralin.bus.event.ToSubscribeEvent
import com.alralin.mvvm.adapter.subscribe.SubscribePageAdapter
import com.alralin.mvvm.model.request.TabListReq
import com.alralin.mvvm.model.response.PrepareTabListModel
import com.alralin.mvvm.viewmodel.viewmodel.HomeViewModel

class SubscribeFragment : BaseMvvmFragment<HomeViewModel?>() {
    // 顶部分类tabLayout
    private var layoutTopTab: LinearLayout? = null

    private var pageTab: SlidingTabLayout? = null

    // 分页
    private var viewPager: ViewPager? = null

    //细分分类数据集
    private var subscribePageAdapter: SubscribePageAdapter? = null

    /**
     * Passed by reference to every SubscribePageAdapter built in initTabs, so it must be fully
     * refilled before initTabs runs.
     */
    private val mTabEntities: ArrayList<PrepareTabListModel> = ArrayList()

    override fun initView(mRootView: View?) {
        // Stays registered until onDestroy, so bus events reach this fragment for its whole
        // lifetime.
        Bus.getInstance().addListener(busListener)
        initDataView(mRootView)
        initViewPager()
        initViewListener()
    }

    private fun initDataView(mRootView: View?) {
        layoutTopTab = mRootView?.findViewById(R.id.cl_tab)
        pageTab = mRootView?.findViewById(R.id.home_tab)
        viewPager = mRootView?.findViewById(R.id.view_pager)
        // Top padding of statusBarHeight keeps the tab bar below the status bar.
        layoutTopTab?.setPadding(0, statusBarHeight, 0, 0)
    }

    private fun initViewPager() {
        // Clearing first means repeated calls still leave exactly one default entry.
        mTabEntities.clear()
        mTabEntities.add(
            PrepareTabListModel(
                1, "预约"
            )
        )
        initTabs()
        // The default tab is shown before this request, and the observer swaps in the server list
        // when it arrives.
        getHomeTabList()
    }

    private fun getHomeTabList() {
        val req = TabListReq(1)
        mViewModel?.getHomeTabList(req)
    }

    private fun initTabs() {
        // A new adapter replaces the old one instead of notifying it, and pageTab is bound again
        // so the tab bar matches the new pages.
        subscribePageAdapter = SubscribePageAdapter(childFragmentManager, mTabEntities)
        viewPager?.adapter = subscribePageAdapter
        pageTab?.setViewPager(viewPager)
    }

    override fun initObserver() {
        // The result replaces the whole list, so an empty result leaves the pager with no pages.
        mViewModel?.getTabListResult?.observe(this) { data: List<PrepareTabListModel> ->
            mTabEntities.clear()
            mTabEntities.addAll(data)
            initTabs()
        }
    }

    private val busListener = IBusListener { event: BusEvent? ->
        if (event is LoginEvent) {
            if (event.isSuccess) {
                // Calls onResume directly, outside the lifecycle, and events for a failed login
                // are ignored.
                onResume()
            }
        } else if (event is ToSubscribeEvent) {
            viewPager?.setCurrentItem(0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.getInstance().removeListener(busListener)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_subscribe
    }

    /**
     * 初始化点击事件监听
     */
    private fun initViewListener() {
    }

    companion object {
        private const val TAG: String = "请求--SubscribeFragment"

        /**
         * The bundle stays empty because this fragment reads no arguments.
         */
        @JvmStatic
        fun newInstance(): SubscribeFragment {
            val fragment = SubscribeFragment()
            val bundle = Bundle()
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
