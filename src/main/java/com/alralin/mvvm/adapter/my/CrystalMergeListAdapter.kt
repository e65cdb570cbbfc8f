/*
 * Lists crystal merge records, one row per CrystalMergeModel, with the amount and rate shown as
 * crystal deductions, a coloured status, the time and the order number.
 */
package com.alralin.mvvm.adapter.my

import android.widget.TextView

import com.bzy.jls.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calrolix.lib_core.adapter.BaseAdapter
import com.alralin.mvvm.model.response.CrystalMergeModel

class CrystalMergeListAdapter(data: MutableList<CrystalMergeModel>?) :
    BaseAdapter<CrystalMergeModel>(R.layout.item_crystal_marge_list, data) {
    override fun convert(holder: BaseViewHolder?, item: CrystalMergeModel?) {
        if (holder != null && item != null) {
            holder.itemView.findViewById<TextView>(R.id.tv_num)?.text = "-${item.num} 水晶"
            // A null isSuccess falls into the failure branch, so unknown records show a red "失败"
            // like failed ones; colour and text use the same test so they stay in step.
            holder.itemView.findViewById<TextView>(R.id.tv_status)?.setTextColor(
                context.getColor(
                    if (item.isSuccess == true) R.color.color_FF19CB76 else R.color.color_FFFF5858
                )
            )
            holder.itemView.findViewById<TextView>(R.id.tv_status)?.text =
                if (item.isSuccess == true) "成功" else "失败"
            holder.itemView.findViewById<TextView>(R.id.tv_time)?.text = item.createTime
            holder.itemView.findViewById<TextView>(R.id.tv_id)?.text = item.orderNo
            holder.itemView.findViewById<TextView>(R.id.tv_free)?.text = "-${item.rate} 水晶"
        }
    }
}
