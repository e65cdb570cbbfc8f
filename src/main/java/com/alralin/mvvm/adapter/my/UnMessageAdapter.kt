/*
 * Binds each message row by copying the title, content and creation time into their text views and
 * painting an 8-unit circle whose colour marks the read state.
 */
package com.alralin.mvvm.adapter.my

import android.view.View
import android.widget.TextView

import com.bzy.jls.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calrolix.lib_core.adapter.BaseAdapter
import com.alralin.mvvm.model.response.UnMessageModel
import com.alralin.utils.ShapeUtils

class UnMessageAdapter(data: MutableList<UnMessageModel>) : BaseAdapter<UnMessageModel>(R.layout.item_un_message, data) {

    override fun convert(holder: BaseViewHolder?, item: UnMessageModel?) {
        if (holder == null || item == null) return
        // Each lookup uses a safe call, so a layout without one of these ids skips that field
        // instead of failing.
        holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_title)?.text = item.title
        holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_content)?.text = item.content
        holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_time)?.text = item.createTime
        // 红点,0 未读红点显示
        if (item.isRead == 0) {
            holder.itemView.findViewById<View>(com.belretix.ylde.R.id.view_un_message)?.background = ShapeUtils.commonCircle(context.resources.getColor(R.color.color_FFFF5858), 8f)
        } else {
            holder.itemView.findViewById<View>(com.belretix.ylde.R.id.view_un_message)?.background = ShapeUtils.commonCircle(context.resources.getColor(R.color.color_ff212226), 8f)
        }
    }
}
