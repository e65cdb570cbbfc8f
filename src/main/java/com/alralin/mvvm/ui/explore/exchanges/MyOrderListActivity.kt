/*
 * Shows a paged list of records fetched through MyViewModel in a RecyclerView, with
 * pull-to-refresh and load-more. All requests go through getMyBuyRecordList, which sends the
 * current pageNum with a fixed page size of 10. The shared pageNum field links the parts: refresh
 * resets it to 1, load-more increments it, and the observer reads it to decide whether a result
 * replaces the list or is appended to it.
 */
package com.alralin.mvvm.ui.explore.exchanges

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bzy.jls.R
import com.calrolix.lib_core.base.activity.BaseMvvmActivity
import com.calrolix.lib_core.common.refresh.CustomRefreshLayout
import com.alralin.mvvm.adapter.explore.ExploreOrderAdapter
import com.alralin.mvvm.common.EmptyDataView
import com.alralin.mvvm.model.request.MyOrderInfoListReq
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel
import com.scwang.smart.refresh.footer.ClassicsFooter

class MyOrderListActivity : BaseMvvmActivity<MyViewModel>() {
    companion object {
        /**
         * 跳转到此页面
         */
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, MyOrderListActivity::class.java))
        }
    }

    //标题栏
    private var layoutTitle: ConstraintLayout? = null
    private var tvTopTitle: TextView? = null
    private var tvCoin: TextView? = null
    private var layoutCoin: LinearLayout? = null
    private var layoutRefresh: CustomRefreshLayout? = null
    private var rv: RecyclerView? = null
    private var adapter: ExploreOrderAdapter? = null
    /**
     * One-based page index; it is read both when a request is built and when its result arrives.
     */
    private var pageNum = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_my_order_list
    }

    override fun isSetFitSystemWindow(): Boolean {
        return false
    }

    override fun isShowTitleBar(): Boolean {
        return false
    }

    override fun initData() {
        getMyBuyRecordList()
    }

    override fun initObserver() {
        mViewModel.getMyBuyRecordListResult.observe(this) {
            // Page 1 replaces the whole list and later pages append, so this relies on pageNum not
            // changing between the request and its response.
            if (pageNum == 1) {
                adapter?.setList(it)
            } else {
                adapter?.addData(it)
            }

            // Any non-empty page keeps load-more on, even one shorter than 10 items; only an empty
            // page, such as page 3 returning 0 items, turns it off.
            if (it.size > 0) {
                layoutRefresh?.setEnableLoadMore(true)
            } else {
                layoutRefresh?.setEnableLoadMore(false)
            }

            // The empty view is attached only when the adapter holds no items after the update.
            if ((adapter?.data?.size ?: 0) < 1) {
                val emptyView = EmptyDataView(mContext)
                emptyView.setEmptyType(EmptyDataView.NoListData5)
                adapter?.setEmptyView(emptyView)
            }
        }
    }

    override fun initView() {
        initTitle()
        initRefresh()
        initRv()
        setListener()
    }

    private fun initTitle() {
        setStatusBar(false)
        tvCoin = findViewById(R.id.tv_coin)
        tvTopTitle = findViewById(R.id.tv_top_title)
        tvTopTitle?.text = "交易记录"
        layoutTitle = findViewById(R.id.layout_top)
        // Top padding equal to the status bar height keeps the title clear of it, since fitting
        // system windows is turned off.
        layoutTitle?.setPadding(0, getStatusBarHeight(), 0, 0)
        layoutCoin = findViewById(R.id.layout_coin)
    }

    private fun setListener() {
        findViewById<ImageView>(R.id.iv_page_back).setOnClickListener {
            finish()
        }
    }

    private fun initRefresh() {
        layoutRefresh = findViewById<CustomRefreshLayout?>(R.id.layout_refresh)
        layoutRefresh?.setRefreshFooter(ClassicsFooter(this))
        layoutRefresh?.setOnRefreshListener {
            // Resetting to page 1 makes the observer replace the list rather than append.
            pageNum = 1
            getMyBuyRecordList()
            // The spinner stops as soon as the request is sent, not when data arrives.
            layoutRefresh?.finishRefresh()
        }
        layoutRefresh?.setOnLoadMoreListener {
            // Incremented before the request, so the first load-more asks for page 2.
            pageNum++
            getMyBuyRecordList()
            layoutRefresh?.finishLoadMore()
        }
    }

    private fun initRv() {
        rv = findViewById(R.id.rv)
        // Starts with no data; rows come only from the observer.
        adapter = ExploreOrderAdapter(null)
        rv?.layoutManager = LinearLayoutManager(mContext)
        rv?.adapter = adapter
    }

    private fun getMyBuyRecordList() {
        val req = MyOrderInfoListReq().apply {
            this.pageNum = this@MyOrderListActivity.pageNum
            this.pageSize = 10
        }
        mViewModel?.getMyBuyRecordList(req)
    }
}
