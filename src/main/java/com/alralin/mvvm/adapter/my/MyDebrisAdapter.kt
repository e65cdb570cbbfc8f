/*
 * Binds each MyDebrisModel to a row with a rounded cover, name, batch and share count, and a
 * red-packet block whose text and colour come from redPacketStatus. setPosition stores one
 * selected index and redraws every row. When convert next binds that row, it writes the row's
 * batchId into LocalCacheUtil. So the cached id only follows the selection after the row has been
 * rebound.
 */
package com.alralin.mvvm.adapter.my

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bzy.jls.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calrolix.lib_core.adapter.BaseAdapter
import com.calrolix.lib_core.image.load.ImageManager
import com.calrolix.lib_core.storage.LocalCacheUtil
import com.alralin.mvvm.model.response.MyDebrisModel

class MyDebrisAdapter(data: MutableList<MyDebrisModel>?) :
    BaseAdapter<MyDebrisModel>(R.layout.item_my_debris_new, data) {
    /**
     * -1 matches no adapter position, so until setPosition is called no row writes an id to the
     * cache.
     */
    private var mSelectedItem = -1
    //设置选中位置
    fun setPosition(position: Int) {
        mSelectedItem = position
        // A full refresh is what makes convert run again for the selected row, and that run does
        // the cache write.
        notifyDataSetChanged()
    }
    override fun convert(holder: BaseViewHolder?, item: MyDebrisModel?) {
        val holder = holder ?: return
        val item = item ?: return
        // Relative paths get the CDN base prepended, while null and anything starting with "http"
        // (https too) pass through unchanged; e.g. "img/a.png" becomes CDN base + "img/a.png".
        val cover = item.cover.let { if (null==it || it.startsWith("http")) it else LocalCacheUtil.getCdnUrl() + item.cover }
        ImageManager.getInstance().loadImgWithRadius(context,cover, holder.itemView.findViewById<ImageView>(com.belretix.ylde.R.id.iv_cover),3)
        holder.itemView.findViewById<TextView?>(com.belretix.ylde.R.id.tv_name)?.text = item.playletName
        holder.itemView.findViewById<TextView?>(com.belretix.ylde.R.id.tv_batch)?.text = "第${item.batch}期 " + "共${item.total}份"
        // Binding has a side effect here: only the row at the selected position stores its
        // batchId, as a string.
        if (holder.position == mSelectedItem) {
            LocalCacheUtil.setDebrisID(item.batchId.toString())
        }
        // Status 2 hides the red-packet block, and 1 and 3 show it with different text and colour.
        // Any other value leaves the block as the recycled row last had it.
        when (item.redPacketStatus) {
            2 -> {
                holder.itemView?.findViewById<RelativeLayout?>(com.belretix.ylde.R.id.rl_receive_red)?.visibility = View.GONE
            }
            1 -> {
                holder.itemView?.findViewById<RelativeLayout?>(com.belretix.ylde.R.id.rl_receive_red)?.visibility = View.VISIBLE
                holder.itemView?.findViewById<TextView?>(com.belretix.ylde.R.id.tv_receive_red)?.text = "领红包"
                holder.itemView?.findViewById<TextView?>(com.belretix.ylde.R.id.tv_receive_red)?.setTextColor(context.resources.getColor(R.color.color_FFD117))
            }
            3 -> {
                holder.itemView?.findViewById<RelativeLayout?>(com.belretix.ylde.R.id.rl_receive_red)?.visibility = View.VISIBLE
                holder.itemView?.findViewById<TextView?>(com.belretix.ylde.R.id.tv_receive_red)?.text = "已领取"
                holder.itemView?.findViewById<TextView?>(com.belretix.ylde.R.id.tv_receive_red)?.setTextColor(context.resources.getColor(R.color.color_010315))
            }
        }
    }
}
