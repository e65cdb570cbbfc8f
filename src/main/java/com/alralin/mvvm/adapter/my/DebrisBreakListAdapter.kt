/*
 * Lists debris break records, showing for each DebrisBreakModel the playlet name with its batch,
 * the order number, the time, the crystals gained and the debris count.
 */
package com.alralin.mvvm.adapter.my

import android.widget.TextView

import com.bzy.jls.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calrolix.lib_core.adapter.BaseAdapter
import com.alralin.mvvm.model.response.DebrisBreakModel

class DebrisBreakListAdapter(data: MutableList<DebrisBreakModel>?) :
    BaseAdapter<DebrisBreakModel>(R.layout.item_debris_break, data) {
    override fun convert(holder: BaseViewHolder?, item: DebrisBreakModel?) {
        if (holder != null && item != null) {
            // Produces e.g. 《name》 第3期 for batch 3; a null field is printed as "null" by the
            // string template.
            holder.itemView.findViewById<TextView>(R.id.tv_debris_name)?.text =
                "《${item.preparePlayletName}》 第${item.batch}期"
            holder.itemView.findViewById<TextView>(R.id.tv_id)?.text = item.orderNo
            holder.itemView.findViewById<TextView>(R.id.tv_time)?.text = item.createTime
            holder.itemView.findViewById<TextView>(R.id.tv_num)?.text = "+ ${item.crystalNum} 水晶"
            holder.itemView.findViewById<TextView>(R.id.tv_debris_num)?.text = "${item.num} 枚"
        }

    }
}
