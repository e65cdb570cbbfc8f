/*
 * Binds each SellOrderInfoModel buy order to a row inflated from item_my_buy_push_order. convert
 * fills in the order number, the times, the prices and quantities, picks a type icon from
 * debrisType, then styles the status label and the cancel button from status. Tapping cancel
 * forwards the row's order id to onCancelBuyPushListener, which the adapter's owner assigns; while
 * it is null, taps do nothing.
 */
package com.alralin.mvvm.adapter.explore

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bzy.jls.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calrolix.lib_core.adapter.BaseAdapter
import com.alralin.mvvm.model.response.SellOrderInfoModel
import com.alralin.utils.ShapeUtils

class MyBuyPushOrderAdapter(dataNew: MutableList<SellOrderInfoModel>) :
    BaseAdapter<SellOrderInfoModel>(R.layout.item_my_buy_push_order, dataNew) {

    /**
     * Receives the id of the order whose cancel button was tapped; an item with a null id is
     * reported as 0.
     */
    var onCancelBuyPushListener: ((id: Int) -> Unit)? = null

    /**
     * Writes one model into one row view. Rows can be reused for other items, so each status
     * branch resets every property it touches, keeping a previous item's styling from showing
     * through.
     */
    override fun convert(holder: BaseViewHolder?, item: SellOrderInfoModel?) {
        if (holder == null || item == null) {
            return
        }
        // Each lookup uses !!, so a layout missing one of these ids throws a NullPointerException
        // instead of skipping the field.
        holder.itemView?.findViewById<TextView>(com.belretix.ylde.R.id.tv_order_number)!!.text = item.orderNo
        holder.itemView?.findViewById<TextView>(com.belretix.ylde.R.id.tv_start_time)!!.text = item.createTime
        holder.itemView?.findViewById<TextView>(com.belretix.ylde.R.id.tv_end_time)!!.text = item.endTime
        // Values print as their plain string form plus a unit. For example, unitPrice 12 shows "12
        // 金币" (gold coins) and num 5 shows "5 枚" (pieces).
        holder.itemView?.findViewById<TextView>(com.belretix.ylde.R.id.tv_unit_price)!!.text =
            "${item.unitPrice} 金币"
        holder.itemView?.findViewById<TextView>(com.belretix.ylde.R.id.tv_num)!!.text =
            "${item.num} 枚"
        holder.itemView?.findViewById<TextView>(com.belretix.ylde.R.id.tv_price)!!.text =
            "${item.coinSum} 金币"

        holder.itemView?.findViewById<TextView>(com.belretix.ylde.R.id.tv_sell_num)!!.text =
            "${item.sellNum} 枚"

        holder.itemView?.findViewById<TextView>(com.belretix.ylde.R.id.tv_sell_price)!!.text =
            "${item.sellCoinSum} 金币"

        // Only debrisType 3 gets icon_sell_1; every other value, null included, gets icon_sell_2.
        when (item.debrisType) {
            3 -> {
                holder.itemView?.findViewById<ImageView>(com.belretix.ylde.R.id.iv_type)!!
                    .setImageResource(R.drawable.icon_sell_1)
            }

            else -> {
                holder.itemView?.findViewById<ImageView>(com.belretix.ylde.R.id.iv_type)!!
                    .setImageResource(R.drawable.icon_sell_2)
            }
        }

        // Status 0 is seeking to buy, 1 completed, 2 cancelled and 3 expired. Any other value
        // matches no branch and leaves the label and the cancel button as they were.
        when (item.status) {
            0 -> {
                holder.itemView?.findViewById<TextView>(com.belretix.ylde.R.id.tv_status)!!.text = "求购中"
                // The 24-pixel right padding applies only to an open order; the other branches set
                // it back to 0.
                holder.itemView?.findViewById<TextView>(com.belretix.ylde.R.id.tv_status)!!.setPadding(0,0,24,0)
                holder.itemView?.findViewById<TextView>(com.belretix.ylde.R.id.tv_status)
                    ?.setTextColor(context.resources.getColor(R.color.white))
                holder.itemView?.findViewById<TextView>(com.belretix.ylde.R.id.tv_cancel_order)!!.visibility = View.VISIBLE
                holder.itemView?.findViewById<TextView>(com.belretix.ylde.R.id.tv_cancel_order)!!.background = ShapeUtils.commonShape(
                    4f,0.5f,context.resources.getColor(R.color.tv_white_3))
            }

            1 -> {
                holder.itemView?.findViewById<TextView>(com.belretix.ylde.R.id.tv_status)!!.text = "已完成"
                holder.itemView?.findViewById<TextView>(com.belretix.ylde.R.id.tv_status)!!.setPadding(0,0,0,0)
                holder.itemView?.findViewById<TextView>(com.belretix.ylde.R.id.tv_status)
                    ?.setTextColor(context.resources.getColor(R.color.color_FF00FF88))
                holder.itemView?.findViewById<TextView>(com.belretix.ylde.R.id.tv_cancel_order)!!.visibility = View.GONE
            }

            2 -> {
                holder.itemView?.findViewById<TextView>(com.belretix.ylde.R.id.tv_status)!!.text = "已取消"
                holder.itemView?.findViewById<TextView>(com.belretix.ylde.R.id.tv_status)!!.setPadding(0,0,0,0)
                holder.itemView?.findViewById<TextView>(com.belretix.ylde.R.id.tv_status)
                    ?.setTextColor(context.resources.getColor(R.color.color_FFFF5858))
                holder.itemView?.findViewById<TextView>(com.belretix.ylde.R.id.tv_cancel_order)!!.visibility = View.GONE
            }

            3 -> {
                holder.itemView?.findViewById<TextView>(com.belretix.ylde.R.id.tv_status)!!.text = "已过期"
                holder.itemView?.findViewById<TextView>(com.belretix.ylde.R.id.tv_status)!!.setPadding(0,0,0,0)
                holder.itemView?.findViewById<TextView>(com.belretix.ylde.R.id.tv_status)
                    ?.setTextColor(context.resources.getColor(R.color.color_BF_ffffff))
                holder.itemView?.findViewById<TextView>(com.belretix.ylde.R.id.tv_cancel_order)!!.visibility = View.GONE
            }
        }

        // The click listener is replaced on every bind, so it captures this row's current item
        // rather than one bound to the view earlier.
        holder.itemView?.findViewById<TextView>(com.belretix.ylde.R.id.tv_cancel_order)?.setOnClickListener {
            onCancelBuyPushListener?.invoke(item.id ?: 0)
        }
    }
}
