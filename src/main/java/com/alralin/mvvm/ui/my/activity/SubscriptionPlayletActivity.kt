/*
 * Shows the user's saved playlets, read from SavePlayLetCache, in a three-column grid, or an
 * empty-state view when the cache holds none. initView sets up the title, then finds the empty
 * view, then fills the grid. That order matters because initRv shows the empty view. A tap on a
 * cell looks up the item at that position and opens SubscribeLookPlayletActivity with it. The list
 * is read only in initRv, and initData and initObserver do nothing, so nothing reloads the grid
 * while the screen stays open.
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
import com.alralin.mvvm.adapter.my.SubscriptionPlayletAdapter
import com.alralin.mvvm.common.EmptyDataView
import com.alralin.mvvm.model.response.SavePlayletSubscriptionModel
import com.alralin.mvvm.ui.subscribe.SubscribeLookPlayletActivity
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel
import com.alralin.utils.SavePlayLetCache

class SubscriptionPlayletActivity : BaseMvvmActivity<MyViewModel>() {
    private var emptyDataView: EmptyDataView? = null

    override fun initView() {
        initTitleView()
        // This must run before initRv, because initRv makes emptyDataView visible when the list is
        // empty, and the null-safe call would skip that if the view were not found yet.
        initEmptyLayout()
        initRv()
    }

    private fun initTitleView() {
        setStatusBar(false)
        findViewById<TextView>(R.id.tv_top_title).let {
            it.text = "我的收藏"
            it.visibility = View.VISIBLE
        }
        // Top padding equal to the status bar height keeps the title below the status bar, since
        // isSetFitSystemWindow returns false.
        findViewById<ConstraintLayout>(R.id.layout_top_title)?.setPadding(0, statusBarHeight, 0, 0)
        findViewById<ImageView>(R.id.iv_page_back).setOnClickListener { finish() }
    }

    private fun initEmptyLayout() {
        emptyDataView = findViewById(R.id.emptyLayout)
        emptyDataView?.setEmptyType(EmptyDataView.NoListData3)
    }

    private fun initRv() {
        val rv = findViewById<RecyclerView>(R.id.rv)
        val dataList: MutableList<SavePlayletSubscriptionModel> = SavePlayLetCache.getSaveSubscriptionList()
        // With an empty list no layout manager or adapter is set, so the RecyclerView stays blank
        // and only the empty view shows.
        if (dataList.isEmpty()) {
            emptyDataView?.visibility = View.VISIBLE
        } else {
            val adapter = SubscriptionPlayletAdapter(dataList)
            rv.layoutManager = GridLayoutManager(mContext, 3)
            rv.adapter = adapter
            adapter.setOnItemClickListener { _, view, position ->
                adapter.data.safeGet(position)?.let {
                    // A missing numCover is passed as an empty string and a missing playHot as 0.
                    SubscribeLookPlayletActivity.start(
                        context = mContext,
                        playletId = it.playletId,
                        cover = it.numCover ?: "",
                        collectModel = it,
                        playNum = it.playHot ?: 0
                    )
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_subscription_playlet
    }

    override fun isSetFitSystemWindow(): Boolean {
        return false
    }

    override fun isShowTitleBar(): Boolean {
        return false
    }

    override fun initObserver() {

    }

    override fun initData() {

    }


    companion object {
        @JvmStatic
        fun start(context: Context) {
            // The intent carries no extras; the screen reads everything from the cache.
            context.startActivity(Intent(context, SubscriptionPlayletActivity::class.java))
        }
    }
}
