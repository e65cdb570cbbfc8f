/*
 * Binds each reserved playlet row. The cover is resolved to a full URL with the CDN prefix from
 * LocalCacheUtil and loaded with left-side rounded corners. The row then gets its name, play
 * count, producer and SubscribeItemView, and finally a header text and icon chosen from the tab
 * name given at construction.
 */
package com.alralin.mvvm.adapter.subscribe

import android.widget.ImageView
import android.widget.TextView

import com.bzy.jls.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calrolix.lib_core.adapter.BaseAdapter
import com.calrolix.lib_core.image.load.ImageManager
import com.calrolix.lib_core.storage.LocalCacheUtil
import com.alralin.mvvm.model.response.PreparePlayletInfoModel
import com.alralin.mvvm.ui.subscribe.view.SubscribeItemView

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * Des:已预约剧列表
 **/
class SubscribePlayletListAdapter(data: MutableList<PreparePlayletInfoModel>?, tabName:String) :
    BaseAdapter<PreparePlayletInfoModel>(R.layout.item_subscribe_playlet_v2, data) {

    /**
     * Fixed for the adapter's life. Only the three tab names matched in convert change the header;
     * any other value leaves tv_title and iv_title untouched.
     */
    private val tabName:String

    init {
        this.tabName=tabName
    }

    override fun convert(holder: BaseViewHolder?, item: PreparePlayletInfoModel?) {
        if (holder != null && item != null) {
            val ivCover = holder.itemView.findViewById<ImageView>(R.id.iv_cover)
            // Only a non-null cover lacking the "http" prefix gets the CDN base prepended. A null
            // cover makes the safe call yield null, which is not equal to false, so null is passed
            // on to the image loader.
            val cover = if (item.cover?.startsWith("http") == false) {
                LocalCacheUtil.getCdnUrl() + item.cover
            }else{
                item.cover
            }
            ImageManager.getInstance().loadImgWithRadiusAndCornerType(
                context, cover, ivCover, 6, RoundedCornersTransformation.CornerType.LEFT
            )
            holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_playlet_name)
                ?.text = item.playletName
            holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_play_hot)?.text = getHot(item.playNum)
            holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_production)?.text=item.production+" 出品"
            holder.itemView.findViewById<SubscribeItemView>(com.belretix.ylde.R.id.subscribe_item)?.setTextData(item)
            holder.itemView.findViewById<SubscribeItemView>(com.belretix.ylde.R.id.subscribe_item)?.setImage(1)
            holder.itemView.findViewById<SubscribeItemView>(com.belretix.ylde.R.id.subscribe_item)?.setText(2)
            // Matched against exact strings, so the tab name must equal one of these labels
            // character for character.
            when (tabName) {
                "新剧热播" -> {
                    holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_title)
                        ?.text = "新剧热播"
                    holder.itemView.findViewById<ImageView>(com.belretix.ylde.R.id.iv_title)?.setImageResource(R.drawable.new_hot)
                }
                "新剧上映" -> {
                    holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_title)
                        ?.text = "新剧上映"
                    holder.itemView.findViewById<ImageView>(com.belretix.ylde.R.id.iv_title)?.setImageResource(R.drawable.new_subscribe)
                }
                "预约排期" -> {
                    holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_title)
                        ?.text = "预约排期"
                    holder.itemView.findViewById<ImageView>(com.belretix.ylde.R.id.iv_title)?.setImageResource(R.drawable.subscribe_wait)
                }
            }
        }
    }

    var onClickJoinListener: ((PreparePlayletInfoModel) -> Unit)? = null


    /**
     * Counts under 10000 are shown as plain integers. Larger counts are divided by 10000 and shown
     * with two decimals plus 万, so 123456 becomes 12.3456 and then "12.35万".
     */
    private fun getHot(hot: Int?): String {
        return if (hot!! < 10000) {
            hot.toString()
        } else {
            val tenThousands = (hot / 10000f)
            val formatted = String.format("%.2f", tenThousands)
            "${formatted}万"
        }
    }
}
