/*
 * Lists the users this user invited, 20 per page, optionally narrowed to one batch and one member
 * rank. batchId comes from the launch intent and stays fixed. qmRank is set by the drop-down rank
 * list, and pageNum by refresh, load-more and rank changes. Every request goes through
 * getInviteLog with the current three values. The observer replaces the list on page 1 and appends
 * otherwise, so a rank change resets pageNum to 1 first.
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
import com.alralin.mvvm.adapter.my.MyInviteLogAdapter
import com.alralin.mvvm.adapter.my.QmRankCheckAdapter
import com.alralin.mvvm.common.EmptyDataView
import com.alralin.mvvm.model.request.InviteLogReq
import com.alralin.mvvm.model.response.QmRankCheckBean
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel
import com.scwang.smart.refresh.footer.ClassicsFooter

/**
 * 邀请明细：我邀请的用户，可按会员等级筛选；带 batchId 时只看该剧的邀请
 */
class InviteCenterActivity : BaseMvvmActivity<MyViewModel>() {
    companion object {
        @JvmStatic
        fun start(context: Context, batchId: Int? = null) {
            val intent = Intent(context, InviteCenterActivity::class.java)
            // A nullable Int goes through the Serializable overload, so initView reads it back
            // with getSerializableExtra, and null survives as "no batch".
            intent.putExtra("batchId", batchId)
            context.startActivity(intent)
        }
    }

    private var batchId: Int? = null
    private var qmRank: Int? = null // null = 全部会员
    private var pageNum = 1
    private var layoutRefresh: CustomRefreshLayout? = null
    private var tvCheckQmRank: TextView? = null
    private var rvCheckData: RecyclerView? = null
    private var adapter: MyInviteLogAdapter? = null

    override fun getLayoutId(): Int = R.layout.activity_invite_center

    override fun isShowTitleBar(): Boolean = false

    override fun isSetFitSystemWindow(): Boolean = false

    override fun initView() {
        // An absent or null extra yields null.
        batchId = intent?.getSerializableExtra("batchId") as Int?
        setStatusBar(false)
        findViewById<ConstraintLayout>(R.id.layout_top_title)?.setPadding(0, getStatusBarHeight(), 0, 0)
        findViewById<TextView>(R.id.tv_top_title)?.apply {
            text = "邀请明细"
            visibility = View.VISIBLE
        }
        findViewById<ImageView>(R.id.iv_page_back)?.setOnClickListener { finish() }

        initRankCheck()
        initRefresh()

        val rv = findViewById<RecyclerView>(R.id.rv)
        adapter = MyInviteLogAdapter(null)
        rv?.layoutManager = LinearLayoutManager(mContext)
        // The adapter supplies its own item decoration.
        adapter?.let { rv?.addItemDecoration(it.mDec) }
        rv?.adapter = adapter
    }

    /**
     * 会员等级筛选：-1 全部，0~4 各等级
     */
    private fun initRankCheck() {
        tvCheckQmRank = findViewById(R.id.tv_check_qmRank)
        rvCheckData = findViewById(R.id.rv_check_data)
        // Six options, ranks -1 to 4, one row each.
        val checkAdapter = QmRankCheckAdapter((-1..4).map { QmRankCheckBean(it) }.toMutableList())
        rvCheckData?.layoutManager = LinearLayoutManager(mContext)
        rvCheckData?.adapter = checkAdapter
        tvCheckQmRank?.setOnClickListener {
            // Tapping the label shows or hides the option list.
            rvCheckData?.visibility = if (rvCheckData?.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        checkAdapter.setOnItemClickListener { _, view, position ->
            val rank = checkAdapter.data.safeGet(position)?.qmRank ?: return@setOnItemClickListener
            // -1 is the 全部 option and becomes null, the same as the initial unfiltered state;
            // tapping rank 2 sets qmRank to 2.
            qmRank = if (rank == -1) null else rank
            // The label copies the tapped row's title text.
            tvCheckQmRank?.text = view.findViewById<TextView>(R.id.tv_title)?.text
            rvCheckData?.visibility = View.GONE
            // Page 1, so the observer replaces the list with the filtered rows rather than
            // appending them.
            pageNum = 1
            getInviteLog()
        }
    }

    private fun initRefresh() {
        layoutRefresh = findViewById(R.id.layout_refresh)
        layoutRefresh?.setRefreshFooter(ClassicsFooter(this))
        layoutRefresh?.setOnRefreshListener {
            // Back to the first page so the answer replaces the list.
            pageNum = 1
            getInviteLog()
            layoutRefresh?.finishRefresh()
        }
        layoutRefresh?.setOnLoadMoreListener {
            // The next page, whose answer the observer appends.
            pageNum++
            getInviteLog()
            layoutRefresh?.finishLoadMore()
        }
    }

    override fun initData() {
        getInviteLog()
    }

    override fun initObserver() {
        mViewModel?.getMyInviteLogResult?.observe(this) {
            val rows = it?.rows ?: listOf()
            if (pageNum == 1) {
                adapter?.setList(rows)
            } else {
                adapter?.addData(rows)
            }
            // An empty page ends load-more until a refresh brings rows again.
            layoutRefresh?.setEnableLoadMore(rows.isNotEmpty())
            // The placeholder appears only when the whole list is empty.
            if ((adapter?.data?.size ?: 0) < 1) {
                val emptyView = EmptyDataView(mContext)
                emptyView.setEmptyType(EmptyDataView.NoListData3)
                adapter?.setEmptyView(emptyView)
            }
        }
    }

    private fun getInviteLog() {
        // Sends the current page, rank filter and batch together.
        mViewModel?.getMyInviteLog(InviteLogReq(pageNum = pageNum, pageSize = 20, qmRank = qmRank, batchId = batchId))
    }
}
