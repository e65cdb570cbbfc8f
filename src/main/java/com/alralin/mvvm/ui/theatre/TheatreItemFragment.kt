/*
 * Paged three-column grid of short plays for one theatre tab. newInstance stores the tab id in the
 * arguments, and initView reads it back, sets up the grid and loads page 1. Pull-to-refresh resets
 * pageNum to 1 and load-more increments it, and each sends a request for 10 items of that tab. The
 * single observer uses pageNum to decide whether a result replaces or extends the list, so pageNum
 * must be set before the request goes out.
 */
package com.alralin.mvvm.ui.theatre

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bzy.jls.R
import com.calrolix.lib_core.base.fragment.refresh.RefreshMvvmFragment
import com.calrolix.lib_core.extension.safeGet
import com.calrolix.lib_core.storage.LocalCacheUtil
import com.calrolix.lib_core.storage.UserInfoUtil
import com.alralin.bus.Bus
import com.alralin.bus.event.LoginEvent
import com.alralin.mvvm.adapter.theatre.MhxqTheatreVipPlayletAdapter
import com.alralin.mvvm.common.EmptyDataView
import com.alralin.mvvm.model.request.TheatrePlayletListReq
import com.alralin.mvvm.model.response.TheatreListModel
import com.alralin.mvvm.ui.subscribe.SubscribeLookPlayletActivity
import com.alralin.mvvm.viewmodel.viewmodel.PlayletViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * 描述：剧场 默认频道 -- 短剧
 */
class TheatreItemFragment : RefreshMvvmFragment<PlayletViewModel>() {

    private var tabId: Int? = null
    /**
     * Next page to request. A value of 1 means the result replaces the list, and higher values
     * append to it.
     */
    private var pageNum = 1

    private var rvPlaylet: RecyclerView? = null
    private var adapter: MhxqTheatreVipPlayletAdapter? = null


    companion object {

        @JvmStatic
        fun newInstance(tabId: Int) : TheatreItemFragment {
            return TheatreItemFragment().apply {
                arguments = Bundle()
                arguments?.putInt("tabId", tabId)
            }
        }
    }

    override fun initView(mRootView: View?) {
        // Bundle.getInt returns 0 when the key is absent, so tabId is null only when there are no
        // arguments.
        tabId = arguments?.getInt("tabId")

        initRecycleView(mRootView)
        getVipPlaylet()
    }


    override fun initObserver() {
        mViewModel?.getTheatreVipPlayletResult?.observe(this) { playlets ->
            if (pageNum == 1) {
                adapter?.setList(playlets)
            } else {
                adapter?.addData(playlets)
            }

            // An empty page turns load-more off, and any non-empty page turns it back on.
            if (playlets.size > 0) {
                mRefreshLayout?.setEnableLoadMore(true)
            } else {
                mRefreshLayout?.setEnableLoadMore(false)
            }

            // 设置封面 cdn
            adapter?.setCdnUrl(LocalCacheUtil.getCdnUrl())

            // 空View
            if ((adapter?.data?.size ?: 0) < 1) {
                // The empty view is attached only when the adapter holds no items after this
                // result, with a null adapter counted as zero.
                val emptyDataView = EmptyDataView(mContext)
                emptyDataView.setEmptyType(EmptyDataView.TheatreVipPlaylet)

                adapter?.setEmptyView(emptyDataView)
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        pageNum = 1 // 重置页码
        getVipPlaylet()
        finishRefresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)

        // 页码自增
        pageNum++

        getVipPlaylet()
        finishLoadMore()
    }

    /**
     * 初始化 RecyclerView
     */
    private fun initRecycleView(mRootView: View?) {
        rvPlaylet = mRootView?.findViewById(R.id.rv_playlet)

        val layoutManager = GridLayoutManager(mContext, 3) // 3 列
        adapter = MhxqTheatreVipPlayletAdapter(null)
        rvPlaylet?.layoutManager = layoutManager
        rvPlaylet?.adapter = adapter
        adapter?.setOnItemClickListener { adapter, view, position ->

            if (UserInfoUtil.isNotLogin()) {
                // A user who is not logged in gets a login event on the bus instead of the detail
                // screen.
                Bus.getInstance().sendEvent(LoginEvent(false))
            } else {
                // The clicked item's id, cover and play count open the detail screen. A null cover
                // is sent as an empty string and a null count as 0.
                val item = adapter.data.safeGet(position) as TheatreListModel
                // 跳转至短剧详情
                SubscribeLookPlayletActivity.start(
                    context = mContext,
                    playletId = item.id,
                    cover = item.cover ?: "",
                    playNum = item.playNum ?: 0
                )
            }
        }
    }

    /**
     * 获取VIP短剧
     */
    private fun getVipPlaylet() {
        val theatrePlayletListReq = TheatrePlayletListReq()
        theatrePlayletListReq.pageNum = pageNum
        theatrePlayletListReq.pageSize = 10
        theatrePlayletListReq.tabId = tabId
        mViewModel?.getMhxqTheatreVipPlaylet(theatrePlayletListReq)
    }

    override fun getChildViewLayoutId(): Int {
        return R.layout.fragment_theatre_item
    }
}
