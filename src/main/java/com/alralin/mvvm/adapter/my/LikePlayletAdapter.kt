/*
 * Shows liked playlets, each with a cover with 6-radius corners, a heat figure from getHot, the
 * title and an 观看至 episode line built from likeNum.
 */
package com.alralin.mvvm.adapter.my

import android.widget.ImageView
import android.widget.TextView

import com.bzy.jls.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calrolix.lib_core.adapter.BaseAdapter
import com.calrolix.lib_core.image.load.ImageManager
import com.calrolix.lib_core.storage.LocalCacheUtil
import com.alralin.mvvm.model.response.SavePlayletLikeModel

class LikePlayletAdapter(data: MutableList<SavePlayletLikeModel>) :
    BaseAdapter<SavePlayletLikeModel>(R.layout.item_like_playlet, data) {
    override fun convert(helper: BaseViewHolder?, item: SavePlayletLikeModel?) {
        if (helper != null && item != null) {
            ImageManager.getInstance().loadImgWithRadius(
                context,
                if (item.numCover!=null&&!item.numCover!!.startsWith("http")) LocalCacheUtil.getCdnUrl()+item.numCover else item.numCover,
                helper.itemView.findViewById<ImageView>(R.id.iv_cover),
                6
            )
            helper.itemView.findViewById<TextView>(R.id.tv_play_num).text = getHot(item.playHot ?: 0)
            helper.itemView.findViewById<TextView>(R.id.tv_playet_name).text = item.title
            helper.itemView.findViewById<TextView>(R.id.tv_playet_total_num).text = "观看至 第${item.likeNum}集"
        }
    }
    /**
     * Values under 10000 print as they are; larger ones are divided by 10000 and shown to two
     * decimals with 万, e.g. 12345 becomes "1.23万", and a null playHot shows "0".
     */
    private fun getHot(hot:Int):String{
        if (hot < 10000){
            return hot.toString()
        }else{
            return "${String.format("%.2f",hot/10000.0f)}万"
        }
    }
}
