/*
 * Points-detail screen that inherits all behaviour from EntertainmentCoinCenterActivity and only
 * overrides the flow type (2), the title, the layout and the adapter.
 */
package com.alralin.mvvm.ui.my.points

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.bzy.jls.R
import com.calrolix.lib_core.adapter.BaseAdapter
import com.alralin.mvvm.adapter.my.PointsDetailAdapter
import com.alralin.mvvm.model.response.WalletList
import com.alralin.mvvm.ui.my.activity.EntertainmentCoinCenterActivity

/**
 * 积分明细
 */
class PointsDetailActivity : EntertainmentCoinCenterActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, PointsDetailActivity::class.java))
        }
    }

    override val flowType = 2
    override val screenTitle = "积分明细"

    override fun getLayoutId(): Int = R.layout.activity_points_detail

    /**
     * The adapter starts with an empty list. Its mDec decoration is added only when a RecyclerView
     * is passed, and is skipped when rv is null.
     */
    override fun createAdapter(rv: RecyclerView?): BaseAdapter<WalletList> =
        PointsDetailAdapter(mutableListOf()).also { rv?.addItemDecoration(it.mDec) }
}
