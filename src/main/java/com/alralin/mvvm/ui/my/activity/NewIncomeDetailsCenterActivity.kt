/*
 * Shows the income records for one batch, whose id comes as the nullable batchId extra, in a
 * single unpaged list. initData asks the view model once through IncomeDetailListReq. The observer
 * puts the rows in the adapter and shows the empty placeholder when none come back. No refresh is
 * wired, so the list stays as first loaded while the screen is open.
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
import com.alralin.mvvm.adapter.my.MyIncomeDetailAdapter
import com.alralin.mvvm.common.EmptyDataView
import com.alralin.mvvm.model.request.IncomeDetailListReq
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel

/**
 * 红包明细：本剧领取的红包收益
 */
class NewIncomeDetailsCenterActivity : BaseMvvmActivity<MyViewModel>() {
    companion object {
        @JvmStatic
        fun start(context: Context, batchId: Int?) {
            val intent = Intent(context, NewIncomeDetailsCenterActivity::class.java)
            // A nullable Int goes through the Serializable overload, so it is read back with
            // getSerializableExtra.
            intent.putExtra("batchId", batchId)
            context.startActivity(intent)
        }
    }

    private var batchId: Int? = null
    private var adapter: MyIncomeDetailAdapter? = null

    override fun getLayoutId(): Int = R.layout.activity_income_details_center

    override fun isShowTitleBar(): Boolean = false

    override fun isSetFitSystemWindow(): Boolean = false

    override fun initView() {
        // An absent or null extra yields null.
        batchId = intent?.getSerializableExtra("batchId") as Int?
        setStatusBar(false)
        findViewById<ConstraintLayout>(R.id.layout_top_title)?.setPadding(0, getStatusBarHeight(), 0, 0)
        findViewById<TextView>(R.id.tv_top_title)?.apply {
            text = "红包明细"
            visibility = View.VISIBLE
        }
        findViewById<ImageView>(R.id.iv_page_back)?.setOnClickListener { finish() }

        val rv = findViewById<RecyclerView>(R.id.rv)
        adapter = MyIncomeDetailAdapter(null)
        rv?.layoutManager = LinearLayoutManager(mContext)
        rv?.adapter = adapter
    }

    override fun initData() {
        // batchId may be null here when the screen was started without one.
        mViewModel?.getMyIncomeDetailInfo(IncomeDetailListReq(batchId))
    }

    override fun initObserver() {
        mViewModel?.getMyIncomeDetailResult?.observe(this) {
            // A null answer is treated as no rows.
            val rows = it?.rows ?: listOf()
            // Replaces the whole list, since the request has no pages.
            adapter?.setList(rows)
            if (rows.isEmpty()) {
                val emptyView = EmptyDataView(mContext)
                emptyView.setEmptyType(EmptyDataView.NoListData3)
                adapter?.setEmptyView(emptyView)
            }
        }
    }
}
