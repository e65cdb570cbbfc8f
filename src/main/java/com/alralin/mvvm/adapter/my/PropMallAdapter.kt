/*
 * Binds prop mall items into rows, loading each item's image from its own URL or from the CDN base
 * joined with a relative path. The adapterType given at construction picks the layout: type 1
 * shows a bordered card with remaining uses and expiry, and any other value, null included, hides
 * that bottom panel. Visibility is set in both directions on each bind, because views are recycled
 * between items.
 */
package com.alralin.mvvm.adapter.my

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bzy.jls.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calrolix.lib_core.adapter.BaseAdapter
import com.calrolix.lib_core.image.load.ImageManager
import com.calrolix.lib_core.storage.LocalCacheUtil
import com.calrolix.lib_core.util.ColorUtils
import com.alralin.mvvm.model.response.PropsMallModel
import com.alralin.utils.ShapeUtils

class PropMallAdapter(data: MutableList<PropsMallModel>, private var adapterType: Int?) :
    BaseAdapter<PropsMallModel>(R.layout.item_props_mall, data) {

    override fun convert(holder: BaseViewHolder?, item: PropsMallModel?) {
        if (holder == null || item == null) {
            return
        }



        // A value starting with "http" (this also matches "https") is used as is, and anything
        // else is appended to the CDN base. For example, "a/b.png" becomes the CDN base followed
        // by "a/b.png". A null img gives a null URL to the loader.
        val url = when (item.img) {
            null -> null
            else -> {
                if (item.img?.startsWith("http") == true) {
                    item.img
                } else {
                    "${LocalCacheUtil.getCdnUrl()}${item.img}"
                }
            }
        }
        ImageManager.getInstance().load(context, url, holder.itemView.findViewById(com.belretix.ylde.R.id.iv_bg))
        when (adapterType) {
            1 -> {
                // Only adapterType 1 sets this background. In the other branch the card keeps the
                // layout's own background.
                holder.itemView.findViewById<ConstraintLayout>(com.belretix.ylde.R.id.con_props)?.background = ShapeUtils.commonShape(
                    6F, 0.5F, ColorUtils.parseColors("#4DB3B3B3")
                )

                holder.itemView.findViewById<RelativeLayout>(com.belretix.ylde.R.id.layout_bottom)
                    ?.visibility = View.VISIBLE
                // propType 2 hides the remaining-uses count and every other propType shows it, so
                // a view reused from a type 2 item becomes visible again.
                when (item.propType) {
                    2 -> {
                        holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_num)
                            ?.visibility = View.GONE
                    }
                    else -> {
                        holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_num)
                            ?.visibility = View.VISIBLE
                    }
                }
                // The text is set even when the view is hidden, so it is already current if a
                // later bind shows it.
                holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_num)
                    ?.let {
                        it.text = "剩余次数: ${item.surplusNum}"
                    }
                holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_endTime)
                    ?.let {
                        it.text = "有效期至: ${item.endDate}"
                    }

            }
            else -> {
                // Hiding the whole bottom panel also hides the count and expiry views inside it.
                holder.itemView.findViewById<RelativeLayout>(com.belretix.ylde.R.id.layout_bottom)
                    ?.visibility = View.GONE
            }
        }


    }

}
