/*
 * Pages through one type of wallet flow 20 rows at a time, through an adapter, flow type and title
 * that subclasses can override. Pull-down resets to page 1 and pull-up asks for the next page;
 * both go through getFlow to the view model. The observer of getWalletFlowListResult turns each
 * answer into a replaced or appended list. The shared pageNum decides which, so it must be set
 * before the request goes out, because the observer reads it when the answer arrives.
 */
package com.alralin.mvvm.ui.my.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bzy.jls.R
import com.calrolix.lib_core.base.activity.BaseMvvmActivity
import com.calrolix.lib_core.common.refresh.CustomRefreshLayout
import com.alralin.mvvm.adapter.my.MyCoinDetailAdapter
import com.alralin.mvvm.common.EmptyDataView
import com.alralin.mvvm.model.request.WalletFlowListReq
import com.alralin.mvvm.model.response.WalletList
import com.calrolix.lib_core.adapter.BaseAdapter
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel
import com.scwang.smart.refresh.footer.ClassicsFooter

/**
 * 金币明细: the wallet flow of one kind (PointsDetailActivity lists the other)
 */
open class EntertainmentCoinCenterActivity : BaseMvvmActivity<MyViewModel>() {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, EntertainmentCoinCenterActivity::class.java))
        }
    }

    private var layoutRefresh: CustomRefreshLayout? = null
    private var adapter: BaseAdapter<WalletList>? = null

    /** the flow listed: 1 金币, 2 积分 */
    protected open val flowType = 1
    /**
     * Shown in the top bar; subclasses override it together with flowType.
     */
    protected open val screenTitle = "金币明细"

    /**
     * Subclasses return their own adapter; the RecyclerView is passed in for them, and this
     * version leaves it unused.
     */
    protected open fun createAdapter(rv: RecyclerView?): BaseAdapter<WalletList> = MyCoinDetailAdapter(null)
    /**
     * The page last requested, starting at 1; the observer replaces the list on page 1 and appends
     * otherwise.
     */
    private var pageNum = 1

    override fun getLayoutId(): Int = R.layout.activity_entertainment_coin_center

    override fun isShowTitleBar(): Boolean = false

    override fun isSetFitSystemWindow(): Boolean = false

    override fun initView() {
        setStatusBar(false)
        // Pads the title bar by the status bar height, since the screen is not fitted to system
        // windows.
        findViewById<ConstraintLayout>(R.id.layout_top_title)?.setPadding(0, getStatusBarHeight(), 0, 0)
        findViewById<TextView>(R.id.tv_top_title)?.apply {
            text = screenTitle
            visibility = View.VISIBLE
        }
        findViewById<ImageView>(R.id.iv_page_back)?.setOnClickListener { finish() }

        layoutRefresh = findViewById(R.id.layout_refresh)
        layoutRefresh?.setRefreshFooter(ClassicsFooter(this))
        layoutRefresh?.setOnRefreshListener {
            // Back to the first page so the answer replaces the list.
            pageNum = 1
            getFlow()
            layoutRefresh?.finishRefresh()
        }
        layoutRefresh?.setOnLoadMoreListener {
            // The next page; e.g. after pages 1 and 2 this asks for page 3, and its answer is
            // appended.
            pageNum++
            getFlow()
            layoutRefresh?.finishLoadMore()
        }

        val rv = findViewById<RecyclerView>(R.id.rv)
        adapter = createAdapter(rv)
        rv?.layoutManager = LinearLayoutManager(mContext)
        rv?.adapter = adapter
    }

    override fun initData() {
        getFlow()
    }

    override fun initObserver() {
        mViewModel?.getWalletFlowListResult?.observe(this) {
            val rows = it?.rows ?: listOf()
            if (pageNum == 1) {
                adapter?.setList(rows)
            } else {
                adapter?.addData(rows)
            }
            // An empty page stops further pull-up loading; a later refresh that returns rows turns
            // it back on.
            layoutRefresh?.setEnableLoadMore(rows.isNotEmpty())
            // The empty placeholder is set only when nothing is listed at all after replacing or
            // appending.
            if ((adapter?.data?.size ?: 0) < 1) {
                val emptyView = EmptyDataView(mContext)
                emptyView.setEmptyType(EmptyDataView.NoListData3)
                adapter?.setEmptyView(emptyView)
            }
        }
    }

    private fun getFlow() {
        // Page size 20, with the type from flowType.
        mViewModel?.getWalletFlowList(WalletFlowListReq(pageNum = pageNum, pageSize = 20, type = flowType))
    }
}
