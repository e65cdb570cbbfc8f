/*
 * Lists the user's messages 20 per page, with pull-down to restart at page 1 and pull-up for the
 * next page. Answers from getUnMessageListResult replace the list on page 1 and are appended
 * otherwise, and an empty page turns off further loading. Tapping a message marks the list item
 * read and opens MessageDetailActivity with it.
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
import com.calrolix.lib_core.extension.safeGet
import com.alralin.mvvm.adapter.my.UnMessageAdapter
import com.alralin.mvvm.common.EmptyDataView
import com.alralin.mvvm.model.request.PrePlayletListReq
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel
import com.scwang.smart.refresh.footer.ClassicsFooter

/**
 * 消息列表
 */
class MessageListActivity : BaseMvvmActivity<MyViewModel>() {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, MessageListActivity::class.java))
        }
    }

    private var layoutRefresh: CustomRefreshLayout? = null
    private var adapter: UnMessageAdapter? = null
    /**
     * The observer reads this to choose between replacing and appending.
     */
    private var pageNum = 1

    override fun getLayoutId(): Int = R.layout.activity_un_message

    override fun isShowTitleBar(): Boolean = false

    override fun isSetFitSystemWindow(): Boolean = false

    override fun initView() {
        setStatusBar(false)
        findViewById<ConstraintLayout>(R.id.layout_top_title)?.setPadding(0, getStatusBarHeight(), 0, 0)
        findViewById<TextView>(R.id.tv_top_title)?.apply {
            text = "消息通知"
            visibility = View.VISIBLE
        }
        findViewById<ImageView>(R.id.iv_page_back)?.setOnClickListener { finish() }

        layoutRefresh = findViewById(R.id.layout_refresh)
        layoutRefresh?.setRefreshFooter(ClassicsFooter(this))
        layoutRefresh?.setOnRefreshListener {
            // Back to the first page so the answer replaces the list.
            pageNum = 1
            getMessageList()
            layoutRefresh?.finishRefresh()
        }
        layoutRefresh?.setOnLoadMoreListener {
            // The next page, whose answer is appended.
            pageNum++
            getMessageList()
            layoutRefresh?.finishLoadMore()
        }

        val rv = findViewById<RecyclerView>(R.id.rv)
        // Starts with an empty mutable list rather than null.
        adapter = UnMessageAdapter(mutableListOf())
        rv?.layoutManager = LinearLayoutManager(mContext)
        rv?.adapter = adapter
        adapter?.setOnItemClickListener { _, _, position ->
            adapter?.data?.safeGet(position)?.let {
                // 打开即视为已读
                it.isRead = 1
                // Redraws only the tapped row.
                adapter?.notifyItemChanged(position)
                // The same item, now marked read, goes to the detail screen.
                MessageDetailActivity.start(mContext, it)
            }
        }
    }

    override fun initData() {
        getMessageList()
    }

    override fun initObserver() {
        mViewModel?.getUnMessageListResult?.observe(this) {
            if (pageNum == 1) {
                adapter?.setList(it)
            } else {
                adapter?.addData(it)
            }
            // An empty page ends load-more until the next refresh.
            layoutRefresh?.setEnableLoadMore(it.isNotEmpty())
            if ((adapter?.data?.size ?: 0) < 1) {
                val emptyView = EmptyDataView(mContext)
                emptyView.setEmptyType(EmptyDataView.NoListData3)
                adapter?.setEmptyView(emptyView)
            }
        }
    }

    private fun getMessageList() {
        // Only pageNum and pageSize are set on this request.
        mViewModel?.getUnMessageList(PrePlayletListReq(pageNum = pageNum, pageSize = 20))
    }
}
