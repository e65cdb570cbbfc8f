package com.alralin.mvvm.adapter.explore

import android.widget.ImageView
import android.widget.TextView

import com.bzy.jls.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calrolix.lib_core.adapter.BaseAdapter
import com.alralin.mvvm.model.response.ExchangesData

/**
 * 交易市场列表：type 1 is the sell list (rows are bought), type 2 the buy-request list (rows are
 * sold into). debrisType 3 is 仙石, anything else 仙晶. The screen handles the row tap.
 */
class ExploreAdapter(data: MutableList<ExchangesData>?) :
    BaseAdapter<ExchangesData>(R.layout.item_exchanges, data) {

    /**
     * Defaults to the sell list; setType redraws every row because the button label depends on it.
     */
    private var type = 1

    fun setType(type: Int) {
        this.type = type
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder?, item: ExchangesData?) {
        if (holder == null || item == null) return
        // Only debrisType 3 is 仙石; null or any other value shows as 仙晶.
        val isStone = item.debrisType == 3
        holder.itemView.findViewById<ImageView>(R.id.iv_type)
            ?.setImageResource(if (isStone) R.drawable.icon_sell_1 else R.drawable.icon_sell_2)
        holder.itemView.findViewById<TextView>(R.id.tv_name)?.text = if (isStone) "仙石" else "仙晶"
        // Missing amounts show as 0 rather than "null".
        holder.itemView.findViewById<TextView>(R.id.tv_num)?.text = "${item.num ?: 0} 枚"
        holder.itemView.findViewById<TextView>(R.id.tv_unit_price)?.text = "${item.unitPrice ?: 0} 金币"
        holder.itemView.findViewById<TextView>(R.id.tv_time)?.text = item.createTime
        holder.itemView.findViewById<TextView>(R.id.tv_confirm)?.text = if (type == 2) "出售" else "购买"
    }
}
