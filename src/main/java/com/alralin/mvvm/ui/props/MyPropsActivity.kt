/*
 * My-props screen. It sets up the custom title bar and a RecyclerView backed by PropMallAdapter
 * with adapterType 1. It requests MyViewModel.getMyPropList once from initData and shows whatever
 * list arrives. Only successful results reach this page through getMyPropListResult, and an empty
 * one also installs the empty-data view.
 */
package com.alralin.mvvm.ui.props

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
import com.alralin.mvvm.adapter.my.PropMallAdapter
import com.alralin.mvvm.common.EmptyDataView
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel

/**
 * 我的道具：剩余次数与有效期
 */
class MyPropsActivity : BaseMvvmActivity<MyViewModel>() {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, MyPropsActivity::class.java))
        }
    }

    private var adapter: PropMallAdapter? = null

    override fun getLayoutId(): Int = R.layout.activity_my_props

    override fun isShowTitleBar(): Boolean = false

    override fun isSetFitSystemWindow(): Boolean = false

    override fun initView() {
        setStatusBar(false)
        findViewById<ConstraintLayout>(R.id.layout_top_title)?.setPadding(0, getStatusBarHeight(), 0, 0)
        findViewById<TextView>(R.id.tv_top_title)?.apply {
            text = "我的道具"
            visibility = View.VISIBLE
        }
        findViewById<ImageView>(R.id.iv_page_back)?.setOnClickListener { finish() }

        val rv = findViewById<RecyclerView>(R.id.rv)
        // The same adapter class is created here with adapterType 1. Its list stays empty until
        // the first result arrives.
        adapter = PropMallAdapter(mutableListOf(), adapterType = 1)
        rv?.layoutManager = LinearLayoutManager(mContext)
        rv?.adapter = adapter
    }

    override fun initData() {
        mViewModel?.getMyPropList()
    }

    override fun initObserver() {
        mViewModel?.getMyPropListResult?.observe(this) {
            // setList runs first, so the adapter already holds the new, possibly empty, list
            // before the empty view is attached.
            adapter?.setList(it)
            // The empty view is installed only for an empty result. A non-empty result leaves any
            // previously set empty view in place, but with rows present it is not the thing being
            // shown.
            if (it.isEmpty()) {
                val emptyView = EmptyDataView(mContext)
                emptyView.setEmptyType(EmptyDataView.NoListData3)
                adapter?.setEmptyView(emptyView)
            }
        }
    }
}
