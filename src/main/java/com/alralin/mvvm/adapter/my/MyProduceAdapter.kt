/*
 * Binds each NewPreparePlayletInfoModel to a row that puts the playlet name inside a fixed
 * red-packet phrase and shows a status label chosen from state.
 */
package com.alralin.mvvm.adapter.my

import android.widget.TextView

import com.bzy.jls.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calrolix.lib_core.adapter.BaseAdapter
import com.calrolix.lib_core.util.ColorUtils
import com.alralin.mvvm.model.response.NewPreparePlayletInfoModel

class MyProduceAdapter(data: MutableList<NewPreparePlayletInfoModel>?) : BaseAdapter<NewPreparePlayletInfoModel>(R.layout.item_my_produce, data) {
    override fun convert(holder: BaseViewHolder?, item: NewPreparePlayletInfoModel?) {
        val holder = holder ?: return
        val item = item ?: return
        // The name sits inside 《》 marks, and a null name appears as the text "null" because of
        // toString.
        holder.itemView.findViewById<TextView?>(com.belretix.ylde.R.id.tv_playlet_name)?.text = "领取红包《${item.playletName.toString()}》"
        // State 1 shows the unclaimed label and 2 the claimed label, each with its own colour.
        // Every other value, including 0 or negatives, shows the claimed label in state 1's
        // colour.
        when(item.state){
            1 -> {
                // These lookups are not null-checked like the others, so a layout without
                // tv_status throws here instead of skipping the update.
                holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_status).text = "未领取"
                holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_status).setTextColor(ColorUtils.getColor(R.color.color_FFB3B3B3))
            }
            2 -> {
                holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_status).text = "已领取"
                holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_status).setTextColor(ColorUtils.getColor(R.color.color_8019CB76))
            }
            else -> {
                holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_status).text = "已领取"
                holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_status).setTextColor(ColorUtils.getColor(R.color.color_FFB3B3B3))
            }
        }
    }
}
