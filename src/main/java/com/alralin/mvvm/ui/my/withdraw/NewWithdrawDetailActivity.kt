/*
 * Paged withdrawal history. Pull-to-refresh resets pageNum to 1 and load-more increments it. Both
 * then call WithdrawViewModel.withdrawLog with that page and PAGE_SIZE. A single observer on
 * withdrawLogResult ends both refresh and load-more, then replaces the list for page 1 or appends
 * for later pages. pageNum is shared by the listeners and the observer, so it must be updated
 * before each request is sent.
 */
package com.alralin.mvvm.ui.my.withdraw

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
import com.alralin.mvvm.adapter.wallet.WithdrawLogAdapter
import com.alralin.mvvm.common.EmptyDataView
import com.alralin.mvvm.viewmodel.viewmodel.WithdrawViewModel

/**
 * 结算明细：the user's withdrawals, a page of 20 at a time.
 */
class NewWithdrawDetailActivity : BaseMvvmActivity<WithdrawViewModel>() {

    companion object {
        private const val PAGE_SIZE = 20

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, NewWithdrawDetailActivity::class.java))
        }
    }

    private var layoutRefresh: CustomRefreshLayout? = null
    private var adapter: WithdrawLogAdapter? = null
    /**
     * This is a 1-based page index. The observer reads it when a response arrives, so it has to
     * match the page last requested.
     */
    private var pageNum = 1

    override fun getLayoutId(): Int = R.layout.activity_new_withdraw_detail

    override fun isShowTitleBar(): Boolean = false

    override fun isSetFitSystemWindow(): Boolean = false

    override fun initView() {
        findViewById<TextView>(R.id.tv_top_title)?.apply {
            visibility = View.VISIBLE
            text = "结算明细"
        }
        findViewById<ConstraintLayout>(R.id.layout_top_title)?.setPadding(0, getStatusBarHeight(), 0, 0)
        setStatusBar(false)
        findViewById<ImageView>(R.id.iv_page_back)?.setOnClickListener { finish() }

        adapter = WithdrawLogAdapter(null)
        val rv = findViewById<RecyclerView>(R.id.rv)
        rv?.layoutManager = LinearLayoutManager(mContext)
        rv?.adapter = adapter

        layoutRefresh = findViewById(R.id.layout_refresh)
        layoutRefresh?.setOnRefreshListener {
            pageNum = 1
            loadData()
        }
        layoutRefresh?.setOnLoadMoreListener {
            pageNum += 1
            loadData()
        }
    }

    override fun initData() {
        loadData()
    }

    override fun initObserver() {
        mViewModel?.withdrawLogResult?.observe(this) {
            // Both finish calls run on every result, because the observer cannot tell whether a
            // refresh or a load-more triggered it.
            layoutRefresh?.finishRefresh()
            layoutRefresh?.finishLoadMore()
            // A null response counts as an empty page, so a null page 1 clears the list.
            val rows = it?.rows ?: emptyList()
            if (pageNum == 1) {
                adapter?.setList(rows)
            } else {
                adapter?.addData(rows)
            }
            // a short page is the last one
            layoutRefresh?.setEnableLoadMore(rows.size >= PAGE_SIZE)
            // The empty view is set only when the adapter holds no rows after the merge, for
            // example when the first page returns 0 rows.
            if ((adapter?.data?.size ?: 0) < 1) {
                adapter?.setEmptyView(EmptyDataView(mContext).apply {
                    setEmptyType(EmptyDataView.WithdrawLog)
                })
            }
        }
    }

    private fun loadData() {
        mViewModel?.withdrawLog(pageNum, PAGE_SIZE)
    }
}
