/*
 * Binds wallet points records into list rows: convert fills the title, order number, formatted
 * time and a signed points amount, and makes a tap on the row copy that order number to the
 * clipboard. The nested Dec decoration gives each item a 12 dp bottom gap, and the instance is
 * built only on the first read of mDec.
 */
package com.alralin.mvvm.adapter.my

import android.graphics.Rect
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bzy.jls.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calrolix.lib_core.adapter.BaseAdapter
import com.calrolix.lib_core.util.DateUtil
import com.calrolix.lib_core.util.TextUtil
import com.calrolix.lib_core.widget.BaseRecyclerViewDec
import com.alralin.mvvm.model.response.WalletList

import com.calrolix.lib_core.extension.getDp

class PointsDetailAdapter(data: MutableList<WalletList>) :
    BaseAdapter<WalletList>(R.layout.item_my_points_detail, data) {

    /**
     * Read by the Dec lambda when item offsets are computed, so it must be set before the
     * decoration is first used.
     */
    val dpBottom = getDp(12)
    val dpRight = getDp(10)

    inner class Dec : BaseRecyclerViewDec({ i: Int, itemOffsets: Rect? ->
        itemOffsets?.bottom = dpBottom
    })

    val mDec: Dec by lazy { Dec() }


    override fun convert(holder: BaseViewHolder?, item: WalletList?) {
        // A null holder or item returns early, so the row keeps whatever the layout or an earlier
        // bind left in it.
        if (holder == null || item == null) return

        holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_title)
            ?.let {
                // A null title falls back to a generic points-change label.
                it.text = item.title ?: "积分变动"
            }


        holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_order)
            ?.let {
                it.text = item.orderNo
            }


        holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_time)
            ?.let {
                // A null createTime is passed as 0L, so the row shows whatever DateUtil formats
                // for epoch zero.
                it.text = DateUtil.getDateFromLongtime(item.createTime ?: 0L)
            }
        // Only flowDirection 1 gets a "+" prefix, and every other value, null included, gets "-".
        // For example, num 50 with direction 2 shows "-50 积分".
        when (item.flowDirection) {
            1 -> {
                holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_money)
                    ?.let {
                        it.text = "+${item.num} 积分"
                    }

            }
            else -> {
                holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_money)
                    ?.let {
                        it.text = "-${item.num} 积分"
                    }

            }
        }

        // The listener is set again on each bind, so a recycled view copies the current item's
        // orderNo and not the one it showed before.
        holder.itemView.setOnClickListener {
            TextUtil.copyToClipboard(
                holder.itemView.context,
                item.orderNo
            )

        }
    }

    /**
     * Maps type codes 1 to 17 to labels, and any other code or null falls back to a generic detail
     * label.
     */
    private fun getTypeString(type: Int?): String {
        return when (type) {
            1 -> "大鳄卡直推"
            2 -> "大鳄卡间推"
            3 -> "大鳄卡平级奖励"
            4 -> "金币直推"
            5 -> "金币间推"
            6 -> "金币平级奖励"
            7 -> "提现支出"
            8 -> "提现失败退回"
            9 -> "抖音推广直推"
            10 -> "抖音推广间推"
            11 -> "抖音推广平级奖励"
            12 -> "级差奖励"
            13 -> "碎片分佣"
            14 -> "大鳄分佣"
            15 -> "密盒短剧直推"
            16 -> "密盒短剧间推"
            17 -> "密盒短剧平级奖励"
            else -> "明细"
        }


    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.itemDecorationCount
    }

}
