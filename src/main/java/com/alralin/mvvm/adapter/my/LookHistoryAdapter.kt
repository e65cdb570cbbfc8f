/*
 * Shows the watch history list, binding each SavePlayletHistoryModel to a cover with 6-radius
 * corners, a heat count formatted by getHot, the title and an 观看至 episode line taken from lookNum.
 */
package com.alralin.mvvm.adapter.my

import android.widget.ImageView
import android.widget.TextView

import com.bzy.jls.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calrolix.lib_core.adapter.BaseAdapter
import com.calrolix.lib_core.image.load.ImageManager
import com.calrolix.lib_core.storage.LocalCacheUtil
import com.alralin.mvvm.model.response.SavePlayletHistoryModel

class LookHistoryAdapter(data: MutableList<SavePlayletHistoryModel>) :
    BaseAdapter<SavePlayletHistoryModel>(R.layout.item_look_history, data) {
    override fun convert(helper: BaseViewHolder?, item: SavePlayletHistoryModel?) {
        if (helper != null && item != null) {
            ImageManager.getInstance().loadImgWithRadius(
                context,
                if (item.numCover != null && !item.numCover!!.startsWith("http")) LocalCacheUtil.getCdnUrl()+item.numCover else item.numCover,
                helper.itemView.findViewById<ImageView>(R.id.iv_cover),
                6
            )
            helper.itemView.findViewById<TextView>(R.id.tv_play_num).text = getHot(item.playHot ?: 0)
            helper.itemView.findViewById<TextView>(R.id.tv_playet_name).text = item.title
            helper.itemView.findViewById<TextView>(R.id.tv_playet_total_num).text = "观看至 第${item.lookNum}集"
        }
    }
    /**
     * Same 万 formatting as the liked list, e.g. 25000 gives "2.50万"; a missing hot shows 0.
     */
    private fun getHot(hot:Int):String{
        // The boundary value 10000 already takes the 万 branch and shows "1.00万".
        if (hot < 10000){
            return hot.toString()
        }else{
            return "${String.format("%.2f",hot/10000.0f)}万"
        }
    }
}
