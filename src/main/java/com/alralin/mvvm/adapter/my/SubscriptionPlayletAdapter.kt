/*
 * Binds each subscribed playlet row by resolving the cover address against the CDN base and
 * loading it with rounded corners, then filling the play count, title and watched-episode label,
 * with getHot shortening large play counts.
 */
package com.alralin.mvvm.adapter.my

import android.widget.ImageView
import android.widget.TextView

import com.bzy.jls.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calrolix.lib_core.adapter.BaseAdapter
import com.calrolix.lib_core.image.load.ImageManager
import com.calrolix.lib_core.storage.LocalCacheUtil
import com.alralin.mvvm.model.response.SavePlayletSubscriptionModel

class SubscriptionPlayletAdapter(data: MutableList<SavePlayletSubscriptionModel>) : BaseAdapter<SavePlayletSubscriptionModel>(R.layout.item_subscripition_playlet, data) {

    override fun convert(holder: BaseViewHolder?, item: SavePlayletSubscriptionModel?) {
        if (holder == null || item == null) return
        val imageView = holder.itemView.findViewById<ImageView>(R.id.iv_cover)
        var cover = item.numCover
        // A relative cover path such as img/a.jpg becomes the CDN base followed by img/a.jpg, a
        // value beginning with http is kept as it is, and a null cover reaches the loader as null.
        if (cover != null) {
            if (!cover.startsWith("http")) {
                cover = LocalCacheUtil.getCdnUrl() + item.numCover
            }
        }
        ImageManager.getInstance().loadImgWithRadius(context, cover, imageView, 6)

        holder.itemView?.findViewById<TextView>(com.belretix.ylde.R.id.tv_play_num)?.text = getHot(item.playHot)
        holder.itemView?.findViewById<TextView>(com.belretix.ylde.R.id.tv_playet_name)?.text = item.title
        holder.itemView?.findViewById<TextView>(com.belretix.ylde.R.id.tv_playet_total_num)?.text = "观看至 第${item.subscriptionNum}集"

    }

    private fun getHot(hot: Int?): String {
        // 1W及以上显示XX.XX万
        if (hot!! < 10000) {
            return hot.toString()
        }
        // Values of 10000 or more are divided by 10000 and shown with two decimals, so 12345
        // becomes 1.23万 while 9999 stays 9999.
        return "${String.format("%.2f", hot / 10000f)}万"
    }
}
