/*
 * Binds premium-zone playlets. Each row gets its name, category label, a play count formatted in
 * units of 10000, and a cover loaded with a radius of 6 into a SimpleDraweeView. Relative cover
 * paths are prefixed with cdnUrl, which callers supply through setCdnUrl.
 */
package com.alralin.mvvm.adapter.theatre

import android.widget.TextView

import com.bzy.jls.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calrolix.lib_core.adapter.BaseAdapter
import com.calrolix.lib_core.image.load.ImageManager
import com.facebook.drawee.view.SimpleDraweeView
import com.alralin.mvvm.model.response.TheatreListModel

/**
 * Des:精品专区剧列表
 **/
class MhxqTheatreVipPlayletAdapter(
        data: MutableList<TheatreListModel>?
) : BaseAdapter<TheatreListModel>(R.layout.item_mhxq_theatre_vip_playlet, data) {

    private var cdnUrl:String=""

    override fun convert(holder: BaseViewHolder?, item: TheatreListModel?) {
        if (holder != null && item != null) {

            holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_juming)?.text = item.playletName
            val label: TextView? = holder.itemView.findViewById(com.belretix.ylde.R.id.tv_label)
            label?.text = item.category
            var cover: String? = item.cover
            // A null cover, or one already starting with "http", is used unchanged. Otherwise a
            // path such as "a/b.jpg" becomes cdnUrl followed by "a/b.jpg".
            cover = if (cover == null || cover.startsWith("http")) {
                cover
            } else {
                "$cdnUrl$cover"
            }
            val tvPlayNum: TextView? = holder.itemView.findViewById(com.belretix.ylde.R.id.tv_playNum)
            // A null play count is shown as 0.
            tvPlayNum?.text = getHot(item.playNum ?: 0)
            ImageManager.getInstance().loadImgWithRadius(
                    context,
                    cover,
                    holder.itemView.findViewById<SimpleDraweeView>(com.belretix.ylde.R.id.iv_fengmian),
                6
            )
        }
    }

    fun setCdnUrl(cdn:String){
        // Rebinds all rows so that covers already displayed pick up the new prefix.
        cdnUrl = cdn
        notifyDataSetChanged()
    }

    /**
     * 9999 stays "9999", while 25000 becomes 2.5 and prints as "2.50万".
     */
    private fun getHot(num: Int): String {
        return if (num < 10000) {
            num.toString()
        } else {
            val tenThousands = (num / 10000f)
            val formatted = String.format("%.2f", tenThousands)
            "${formatted}万"
        }
    }

    override fun getDefItemViewType(position: Int): Int {
        return position
    }
}
