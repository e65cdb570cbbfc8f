/*
 * Shows the user's watch history as a three-column grid filled from SavePlayLetCache, not from
 * MyViewModel, whose data and observer hooks do nothing here. initView sets up the title, then the
 * empty view, then the list, and this order lets initRv reveal the already-found empty view when
 * the history is empty. A tap on a cell opens SubscribeLookPlayletActivity for that playlet.
 */
package com.alralin.mvvm.ui.my.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bzy.jls.R
import com.calrolix.lib_core.base.activity.BaseMvvmActivity
import com.calrolix.lib_core.extension.safeGet
import com.alralin.mvvm.adapter.my.LookHistoryAdapter
import com.alralin.mvvm.common.EmptyDataView
import com.alralin.mvvm.ui.subscribe.SubscribeLookPlayletActivity
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel
import com.alralin.utils.SavePlayLetCache

import kotlin.jvm.JvmStatic

/**
 * @description ：我的--观看记录
 */
class LookHistoryActivity : BaseMvvmActivity<MyViewModel>() {
    /**
     * Found in initEmptyLayout and used later by initRv, which only toggles it to visible and
     * never hides it again.
     */
    private var emptyDataView: EmptyDataView? = null

    override fun getLayoutId(): Int = R.layout.activity_look_history

    override fun isShowTitleBar(): Boolean = false

    override fun isSetFitSystemWindow(): Boolean = false

    override fun initView() {
        initTitleView()
        initEmptyLayout()
        initRv()
    }

    private fun initTitleView() {
        setStatusBar(false)
        findViewById<TextView>(R.id.tv_top_title).apply {
            text = "我的观影"
            visibility = View.VISIBLE
        }
        // Padding the title bar by the status bar height pushes its content below the status bar,
        // because the window does not fit system windows.
        findViewById<ConstraintLayout>(R.id.layout_top_title)?.setPadding(0, getStatusBarHeight(), 0, 0)
        findViewById<ImageView>(R.id.iv_page_back).setOnClickListener { finish() }
    }

    private fun initEmptyLayout() {
        emptyDataView = findViewById(R.id.emptyLayout)
        emptyDataView?.setEmptyType(EmptyDataView.NoListData3)
    }

    private fun initRv() {
        val rv = findViewById<RecyclerView>(R.id.rv)
        val data = SavePlayLetCache.getSaveHistoryLookList()
        // With an empty history, the RecyclerView gets no adapter or layout manager; the history
        // is loaded only once, when the view is built.
        if (data.isEmpty()){
            emptyDataView?.visibility = View.VISIBLE
        }else{
            val mAdapter = LookHistoryAdapter(data)
            rv.layoutManager = GridLayoutManager(mContext, 3)
            rv.adapter = mAdapter
            mAdapter.setOnItemClickListener { _, _, position ->
                mAdapter.data.safeGet(position)?.let {
                    // Unlike the like list, only the id, cover and heat are passed, with an empty
                    // string and 0 used when cover or heat are null.
                    SubscribeLookPlayletActivity.start(mContext,it.playletId,it.numCover?:"",it.playHot?:0)
                }
            }
        }
    }

    override fun initData() {

    }

    override fun initObserver() {

    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, LookHistoryActivity::class.java)
            context.startActivity(intent)
        }
    }
}
