/*
 * One tab of the reservation page. It reads the tab id and name from its arguments, loads that
 * tab's playlets page by page through HomeViewModel.getHomePlayletListByID, and opens
 * HomePlayletDetailActivity on a tap. newInstance builds the "id" and "tabName" arguments that
 * initView expects. Without them the tab falls back to id 1 and an empty name. pageNum is shared
 * between the refresh and load-more methods and the observer, which uses it to choose between
 * replacing and appending.
 */
package com.alralin.mvvm.ui.subscribe

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bzy.jls.R
import com.calrolix.lib_core.base.fragment.refresh.RefreshMvvmFragment
import com.calrolix.lib_core.extension.safeGet
import com.calrolix.lib_core.storage.UserInfoUtil
import com.calrolix.lib_core.util.DoubleCLickUtils
import com.alralin.bus.Bus
import com.alralin.bus.event.LoginEvent
import com.alralin.mvvm.adapter.subscribe.SubscribePlayletListAdapter
import com.alralin.mvvm.model.request.PrePlayletListReq
import com.alralin.mvvm.model.response.PrepareTabListModel
import com.alralin.mvvm.viewmodel.viewmodel.HomeViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * 预约页 新剧热播/新剧上映/预约排期 分类的短剧列表
 */
class SubscribePlayletListFragment : RefreshMvvmFragment<HomeViewModel?>() {

    private var rvPlaylet: RecyclerView? = null
    private var playletAdapter: SubscribePlayletListAdapter? = null

    private var tabID = 0
    private var tabName = ""
    private var pageNum = 1
    private val pageSize = 20

    override fun initView(mRootView: View?) {
        // Missing arguments fall back to tab 1, the same default newInstance uses when the model
        // has no id.
        tabID = arguments?.getInt("id", 1) ?: 1
        tabName = arguments?.getString("tabName") ?: ""
        rvPlaylet = mRootView?.findViewById(R.id.rv_playlet)
        initRecycleView()
        // The first page is requested as soon as the views are set up.
        getPlayletList()
    }

    private fun initRecycleView() {
        playletAdapter = SubscribePlayletListAdapter(null, tabName)
        rvPlaylet?.layoutManager = LinearLayoutManager(mContext)
        rvPlaylet?.adapter = playletAdapter
        // The click checks run in this order. Fast double taps are dropped. A logged-out user gets
        // a LoginEvent(false) instead of navigation. A null item from safeGet ends the click.
        playletAdapter?.setOnItemClickListener { _, v, position ->
            if (DoubleCLickUtils.isFastDoubleClick(v)) {
                return@setOnItemClickListener
            }
            if (UserInfoUtil.isNotLogin()) {
                Bus.getInstance().sendEvent(LoginEvent(false))
                return@setOnItemClickListener
            }
            val bean = playletAdapter?.data?.safeGet(position) ?: return@setOnItemClickListener
            HomePlayletDetailActivity.start(mContext, bean.preparePlayletBatchId)
        }
    }

    private fun getPlayletList() {
        mViewModel?.getHomePlayletListByID(PrePlayletListReq(tabID, pageNum, pageSize))
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        pageNum = 1
        getPlayletList()
        // finishRefresh is called right after the request is sent, not when data arrives, so the
        // spinner can stop before the list updates.
        mRefreshLayout?.finishRefresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // pageNum advances before the request, so the observer sees a value above 1 and appends.
        pageNum++
        getPlayletList()
        mRefreshLayout?.finishLoadMore()
    }

    override fun initObserver() {
        mViewModel?.getPlayletListResult?.observe(this) { list ->
            val shown = list.filter { it.isDelete != 1 }
            if (pageNum == 1) {
                playletAdapter?.setList(shown)
            } else {
                playletAdapter?.addData(shown)
            }
            // Load-more stays on while the filtered page has items. For example, a page of 20 rows
            // that all have isDelete 1 shows 0 items and turns load-more off.
            mRefreshLayout?.setEnableLoadMore(shown.isNotEmpty())
        }
    }

    override fun getChildViewLayoutId(): Int {
        return R.layout.fragment_sub_playlet_list_two
    }

    companion object {
        @JvmStatic
        fun newInstance(tabListModel: PrepareTabListModel): SubscribePlayletListFragment {
            val fragment = SubscribePlayletListFragment()
            val bundle = Bundle()
            bundle.putInt("id", tabListModel.id ?: 1)
            bundle.putString("tabName", tabListModel.tabName)
            fragment.arguments = bundle
            return fragment
        }
    }
}
