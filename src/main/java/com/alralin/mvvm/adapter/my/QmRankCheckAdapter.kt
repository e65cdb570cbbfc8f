/*
 * Lists member rank choices as one stacked card, where each row shows a rank label and its
 * position picks the background. Position 0 gets rounded top corners, the last position gets
 * rounded bottom corners with the divider hidden, and every row between is plain white. Dec adds a
 * 12 dp bottom gap under every row, the last one included.
 */
package com.alralin.mvvm.adapter.my

import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bzy.jls.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calrolix.lib_core.adapter.BaseAdapter
import com.calrolix.lib_core.widget.BaseRecyclerViewDec
import com.alralin.mvvm.model.response.QmRankCheckBean
import com.alralin.utils.ShapeUtils

import com.calrolix.lib_core.extension.getDp

class QmRankCheckAdapter(data: MutableList<QmRankCheckBean>) :
    BaseAdapter<QmRankCheckBean>(R.layout.item_qmrank_check, data) {
    val dpBottom = getDp(12)
    val dpRight = getDp(10)

    /**
     * outRect may be null, so the safe call skips the offset and no exception is thrown.
     */
    inner class Dec : BaseRecyclerViewDec(
        { i, outRect ->
            outRect?.bottom = dpBottom
        })

    val mDec: Dec by lazy { Dec() }

    override fun convert(holder: BaseViewHolder?, item: QmRankCheckBean?) {
        if (holder == null || item == null) {
            return
        }
        holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_title)
            ?.let {
                // The label comes only from qmRank, so two items with the same rank show the same
                // text.
                it.text = getTypeString(item.qmRank)
            }
        // Middle rows get back the layout's white background and divider, which a recycled view
        // had lost at an end position. With a single item only the position 0 branch runs.
        if(holder.position == 0){
            holder.itemView.findViewById<View>(com.belretix.ylde.R.id.view)
                .visibility = View.VISIBLE
            holder.itemView?.background = ShapeUtils.commonTopRadius(context.getColor(R.color.color_802C2C2C),3f)
        }else if(holder.position == data.size-1){
            holder.itemView.findViewById<View>(com.belretix.ylde.R.id.view)
                .visibility = View.GONE
            holder.itemView?.background = ShapeUtils.commonBottomRadius(context.getColor(R.color.color_802C2C2C),3f)
        }else{
            holder.itemView.findViewById<View>(com.belretix.ylde.R.id.view)
                .visibility = View.VISIBLE
            holder.itemView?.setBackgroundColor(Color.WHITE)
        }

    }


    /**
     * Codes -1 to 3 map to named ranks, and any other value, null included, falls to the
     * highest-rank label.
     */
    private fun getTypeString(type: Int?): String {
        return  when (type) {
            -1 -> "全部会员"
            0 -> "普通会员"
            1 -> "黄金会员"
            2 -> "星钻会员"
            3 -> "王者会员"
            else -> "神灵会员"
        }

    }


    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.itemDecorationCount
    }
}
