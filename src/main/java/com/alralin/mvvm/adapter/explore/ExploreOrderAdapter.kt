/*
 * Binds one trade record into a row: item icon and name, order number, time, quantity, unit price,
 * total and fee. Null numbers show as 0, and a null order number or time leaves that text empty.
 */
package com.alralin.mvvm.adapter.explore

import android.widget.ImageView
import android.widget.TextView

import com.bzy.jls.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calrolix.lib_core.adapter.BaseAdapter
import com.alralin.mvvm.model.response.MyBuyRecordInfoModel

/**
 * 交易记录：one finished trade per row. debrisType 3 is 仙石, anything else 仙晶.
 */
class ExploreOrderAdapter(data: MutableList<MyBuyRecordInfoModel>?) :
    BaseAdapter<MyBuyRecordInfoModel>(R.layout.item_explore_order, data) {

    override fun convert(holder: BaseViewHolder?, item: MyBuyRecordInfoModel?) {
        if (holder == null || item == null) return
        // Null also fails the comparison, so a record without debrisType shows the crystal icon
        // and label.
        val isStone = item.debrisType == 3
        holder.itemView.findViewById<ImageView>(R.id.iv_type)
            ?.setImageResource(if (isStone) R.drawable.icon_sell_1 else R.drawable.icon_sell_2)
        holder.itemView.findViewById<TextView>(R.id.tv_name)?.text = if (isStone) "仙石" else "仙晶"
        holder.itemView.findViewById<TextView>(R.id.tv_order_number)?.text = item.orderNo
        holder.itemView.findViewById<TextView>(R.id.tv_time)?.text = item.createTime
        holder.itemView.findViewById<TextView>(R.id.tv_num)?.text = "${item.debrisNum ?: 0} 枚"
        holder.itemView.findViewById<TextView>(R.id.tv_unit_price)?.text = "${item.unitPrice ?: 0} 金币"
        // Total and fee are shown as the record gives them; nothing here multiplies quantity by
        // unit price.
        holder.itemView.findViewById<TextView>(R.id.tv_price)?.text = "${item.coinSum ?: 0} 金币"
        holder.itemView.findViewById<TextView>(R.id.tv_free)?.text = "${item.rate ?: 0} 金币"
    }
}
