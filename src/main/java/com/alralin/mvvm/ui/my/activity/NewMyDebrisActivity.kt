/*
 * Lists the user's held shares in one unpaged list and opens HomePlayletDetailActivity for the
 * tapped one. Loading happens in onResume rather than initData, so the list is fetched on first
 * show and again each time the user returns. Pull-down refresh repeats the same request, and
 * load-more is turned off. Answers from getNewMyDebrisListResult replace the whole list.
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
import com.alralin.mvvm.adapter.my.MyDebrisAdapter
import com.alralin.mvvm.common.EmptyDataView
import com.alralin.mvvm.ui.subscribe.HomePlayletDetailActivity
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel

/**
 * 我的碎片：持有的短剧份额，点开进入该剧的红包、分解与邀请
 */
class NewMyDebrisActivity : BaseMvvmActivity<MyViewModel>() {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, NewMyDebrisActivity::class.java))
        }
    }

    private var layoutRefresh: CustomRefreshLayout? = null
    private var adapter: MyDebrisAdapter? = null

    override fun getLayoutId(): Int = R.layout.activity_new_my_debris

    override fun isShowTitleBar(): Boolean = false

    override fun isSetFitSystemWindow(): Boolean = false

    override fun initView() {
        setStatusBar(false)
        findViewById<ConstraintLayout>(R.id.layout_top_title)?.setPadding(0, getStatusBarHeight(), 0, 0)
        findViewById<TextView>(R.id.tv_top_title)?.apply {
            text = "我的碎片"
            visibility = View.VISIBLE
        }
        findViewById<ImageView>(R.id.iv_page_back)?.setOnClickListener { finish() }

        layoutRefresh = findViewById(R.id.layout_refresh)
        // The request has no paging, so pull-up has nothing to load.
        layoutRefresh?.setEnableLoadMore(false)
        layoutRefresh?.setOnRefreshListener {
            // Reloads the full list.
            getDebrisList()
            layoutRefresh?.finishRefresh()
        }

        val rv = findViewById<RecyclerView>(R.id.rv)
        adapter = MyDebrisAdapter(null)
        rv?.layoutManager = LinearLayoutManager(mContext)
        rv?.adapter = adapter
        adapter?.setOnItemClickListener { _, _, position ->
            adapter?.data?.safeGet(position)?.let {
                // Passes the whole list item to the detail screen.
                HomePlayletDetailActivity.start(mContext, it)
            }
        }
    }

    /**
     * Left empty: onResume does the first load, so loading here as well would request twice.
     */
    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        // 从详情回来时红包状态可能已变
        getDebrisList()
    }

    override fun initObserver() {
        mViewModel?.getNewMyDebrisListResult?.observe(this) {
            // Replaces the whole list with each answer.
            adapter?.setList(it)
            // The placeholder is set when the answer holds no shares.
            if (it.isEmpty()) {
                val emptyView = EmptyDataView(mContext)
                emptyView.setEmptyType(EmptyDataView.NoListData3)
                adapter?.setEmptyView(emptyView)
            }
        }
    }

    private fun getDebrisList() {
        mViewModel?.getNewMyDebrisList()
    }
}
