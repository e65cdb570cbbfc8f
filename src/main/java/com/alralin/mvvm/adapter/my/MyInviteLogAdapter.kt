/*
 * Binds invite records to rows with a circular avatar, nickname, rank badge, masked phone number
 * and creation time. convert resolves the avatar URL, then picks a badge drawable from qmRank. Dec
 * is a lazily built item decoration that sets dpBottom as the bottom spacing. This adapter never
 * adds it to a RecyclerView itself, so it only takes effect once a caller adds mDec.
 */
package com.alralin.mvvm.adapter.my

import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bzy.jls.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calrolix.lib_core.adapter.BaseAdapter
import com.calrolix.lib_core.image.load.ImageManager
import com.calrolix.lib_core.storage.LocalCacheUtil
import com.calrolix.lib_core.util.ColorUtils
import com.calrolix.lib_core.util.DataUtils
import com.calrolix.lib_core.widget.BaseRecyclerViewDec
import com.alralin.mvvm.model.response.MyInviteLogModel

import com.calrolix.lib_core.extension.getDp

class MyInviteLogAdapter(data: MutableList<MyInviteLogModel>?) :
    BaseAdapter<MyInviteLogModel>(R.layout.item_my_invite_log, data) {
    /**
     * These dp values are converted to pixels once, when the adapter is constructed; dpBottom is
     * read by Dec.
     */
    val dpBottom: Int = getDp(12)
    val dpRight: Int = getDp(10)
    /**
     * Lazy, so one Dec instance is built on first access and the same instance is returned
     * afterwards.
     */
    val mDec by lazy { Dec() }
    override fun convert(holder: BaseViewHolder?, item: MyInviteLogModel?) {
        val holder = holder ?: return
        val item = item ?: return
        // Same rule as the cover paths: null and "http…" values are used as they are, and anything
        // else gets the CDN base prepended.
        val cover = item.avatarUrl.let { if ( null==it || it.startsWith("http")) it else LocalCacheUtil.getCdnUrl() + item.avatarUrl }
        val colorTrans = ColorUtils.getColor(R.color.color_transparent)
        ImageManager.getInstance().loadCircleImageWithBorder(context,cover, holder.itemView.findViewById<ImageView>(com.belretix.ylde.R.id.iv_cover), 0.0f, colorTrans)
        holder.itemView.findViewById<TextView?>(com.belretix.ylde.R.id.tv_title)?.text = item.nickName
        // qmRank 0 hides the badge but keeps its space (INVISIBLE, not GONE). Ranks 1 to 4 map to
        // ic_invite_2 through ic_invite_5, one higher than the rank; e.g. rank 3 shows
        // ic_invite_4. Any other value leaves the badge as the recycled row had it.
        when(item.qmRank){
            0 -> holder.itemView.findViewById<ImageView?>(com.belretix.ylde.R.id.iv_qmRank)?.visibility = View.INVISIBLE
            1 -> {
                holder.itemView.findViewById<ImageView?>(com.belretix.ylde.R.id.iv_qmRank)?.visibility=View.VISIBLE
                holder.itemView.findViewById<ImageView?>(com.belretix.ylde.R.id.iv_qmRank)?.setBackgroundResource(R.drawable.ic_invite_2)
            }
            2 -> {
                holder.itemView.findViewById<ImageView?>(com.belretix.ylde.R.id.iv_qmRank)?.visibility=View.VISIBLE
                holder.itemView.findViewById<ImageView?>(com.belretix.ylde.R.id.iv_qmRank)?.setBackgroundResource(R.drawable.ic_invite_3)
            }
            3 -> {
                holder.itemView.findViewById<ImageView?>(com.belretix.ylde.R.id.iv_qmRank)?.visibility=View.VISIBLE
                holder.itemView.findViewById<ImageView?>(com.belretix.ylde.R.id.iv_qmRank)?.setBackgroundResource(R.drawable.ic_invite_4)
            }
            4 -> {
                holder.itemView.findViewById<ImageView?>(com.belretix.ylde.R.id.iv_qmRank)?.visibility=View.VISIBLE
                holder.itemView.findViewById<ImageView?>(com.belretix.ylde.R.id.iv_qmRank)?.setBackgroundResource(R.drawable.ic_invite_5)
            }

        }
        // Masking is delegated to DataUtils.hidePhone; in this adapter tv_phone only ever receives
        // its output, never the raw number.
        holder.itemView.findViewById<TextView?>(com.belretix.ylde.R.id.tv_phone)?.text =
            DataUtils.hidePhone(item.phone)

        holder.itemView.findViewById<TextView?>(com.belretix.ylde.R.id.tv_time)?.text = item.createTime
    }
    /**
     * The position argument is ignored, so the spacing does not vary by row. The class is inner so
     * the lambda can read dpBottom from the adapter.
     */
    inner class Dec : BaseRecyclerViewDec({ _: Int, outRect: Rect? ->
        outRect?.apply{
            bottom = dpBottom
        }
    })
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.itemDecorationCount
    }
}
