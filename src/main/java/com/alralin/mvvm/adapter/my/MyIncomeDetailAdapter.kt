/*
 * Binds each IncomeDetailModel to a row of title, amount, order number, time and share count,
 * returning early when the holder or item is null.
 */
package com.alralin.mvvm.adapter.my

import android.widget.TextView

import com.bzy.jls.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calrolix.lib_core.adapter.BaseAdapter
import com.calrolix.lib_core.util.ColorUtils
import com.calrolix.lib_core.util.DataUtils
import com.alralin.mvvm.model.response.IncomeDetailModel

class MyIncomeDetailAdapter(data: MutableList<IncomeDetailModel>?) : BaseAdapter<IncomeDetailModel>(R.layout.item_my_income_detail, data) {
    override fun convert(holder: BaseViewHolder?, item: IncomeDetailModel?) {
        val holder = holder ?: return
        val item = item ?: return
        // Kotlin's toString on a null value yields the text "null", so a missing name shows that
        // word rather than an empty title.
        holder.itemView.findViewById<TextView?>(com.belretix.ylde.R.id.tv_title)?.text = item.preparePlayletName.toString()
        // Every amount gets a plus sign, " 元" and the same colour, so all entries read as income;
        // number formatting is left to DataUtils.formatNumber.
        holder.itemView.findViewById<TextView?>(com.belretix.ylde.R.id.tv_money)?.text = "+" + DataUtils.formatNumber(item.money) + " 元"
        holder.itemView.findViewById<TextView?>(com.belretix.ylde.R.id.tv_money)?.setTextColor(ColorUtils.getColor(R.color.color_FF19CB76))
        holder.itemView.findViewById<TextView?>(com.belretix.ylde.R.id.tv_order)?.text = item.orderNo.toString()
        holder.itemView.findViewById<TextView?>(com.belretix.ylde.R.id.tv_time)?.text = item.updateTime
        holder.itemView.findViewById<TextView?>(com.belretix.ylde.R.id.tv_debrisCount)?.text = "${item.debrisCount} 份"
    }


}
