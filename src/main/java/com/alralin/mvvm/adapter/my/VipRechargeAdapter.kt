/*
 * Binds VIP price tiles, whose images are resolved against the CDN base, and tracks one selected
 * position. In selection mode the row at selectIndex shows the iv_bg highlight. A click records
 * that row's position, rebinds every row so the old highlight clears, and then reports the clicked
 * item through onSelectListener. When isList is true the highlight stays hidden, but clicks still
 * update the selection and fire the listener.
 */
package com.alralin.mvvm.adapter.my

import android.view.View
import android.widget.ImageView

import com.bzy.jls.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calrolix.lib_core.adapter.BaseAdapter
import com.calrolix.lib_core.image.load.ImageManager
import com.calrolix.lib_core.storage.LocalCacheUtil
import com.alralin.mvvm.model.response.VipList

/**
 * 充值vip专用
 */
class VipRechargeAdapter(data: MutableList<VipList>, private val isList: Boolean) : BaseAdapter<VipList>(R.layout.item_vip_recharge, data) {
    /**
     * Starts at 0, so the first tile is highlighted before any click.
     */
    private var selectIndex = 0

    fun getSelectIndex(): Int = selectIndex

    var onSelectListener: ((VipList) -> Unit)? = null

    override fun convert(holder: BaseViewHolder?, item: VipList?) {
        if (holder == null || item == null) return

        val cover = holder.itemView.findViewById<ImageView>(R.id.iv)

        var img = item.priceImg
        if (img != null) {
            if (!img.startsWith("http")) {
                img = LocalCacheUtil.getCdnUrl() + item.priceImg
            }
        }
        ImageManager.getInstance().load(context, img, cover)

        if (isList) {
            holder.itemView.findViewById<ImageView>(com.belretix.ylde.R.id.iv_bg).visibility = View.INVISIBLE
        } else {
            // 点中高亮
            if (selectIndex == holder.position) {
                holder.itemView.findViewById<ImageView>(com.belretix.ylde.R.id.iv_bg).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<ImageView>(com.belretix.ylde.R.id.iv_bg).visibility = View.INVISIBLE
            }
        }

        holder.itemView?.apply {
            setOnClickListener {
                selectIndex = holder.position
                notifyDataSetChanged()
                onSelectListener?.invoke(item)
            }
        }
    }
}
