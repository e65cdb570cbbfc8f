/*
 * Binds one ranking entry into six text columns. The rank comes from the row's adapter position
 * rather than the data, so the list must arrive already sorted: position 0 shows 1, position 9
 * shows 10.
 */
package com.alralin.mvvm.adapter.explore

import android.widget.TextView

import com.bzy.jls.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calrolix.lib_core.adapter.BaseAdapter
import com.calrolix.lib_core.util.DataUtils
import com.alralin.mvvm.model.request.CombatPowerRankData

/**
 * 战力排行：rank (the row's place), masked phone, this month's combat power and its parts.
 */
class CombatPowerAdapter(data: MutableList<CombatPowerRankData>?) :
    BaseAdapter<CombatPowerRankData>(R.layout.item_combar_power_rank, data) {

    override fun convert(holder: BaseViewHolder?, item: CombatPowerRankData?) {
        if (holder == null || item == null) return
        // the columns of the screen's header: 排名 / 用户 / 本月战力 / 新增 / 充值 / 喂养
        holder.itemView.findViewById<TextView>(R.id.tv_1)?.text = "${holder.bindingAdapterPosition + 1}"
        // Only a masked form of the phone reaches the screen.
        holder.itemView.findViewById<TextView>(R.id.tv_2)?.text = DataUtils.hidePhone(item.phone)
        // The ?: 0 keeps a null field from printing as "null" in the template; the next three
        // columns do the same.
        holder.itemView.findViewById<TextView>(R.id.tv_3)?.text = "${item.currentMonthTotalCapability ?: 0}"
        holder.itemView.findViewById<TextView>(R.id.tv_4)?.text = "${item.currentMonthNewCapability ?: 0}"
        holder.itemView.findViewById<TextView>(R.id.tv_5)?.text = "${item.currentMonthRechargeCapability ?: 0}"
        holder.itemView.findViewById<TextView>(R.id.tv_6)?.text = "${item.currentMonthFeedCapability ?: 0}"
    }
}
