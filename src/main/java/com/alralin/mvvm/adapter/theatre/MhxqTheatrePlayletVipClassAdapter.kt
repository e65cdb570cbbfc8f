/*
 * Lists playlet category tabs and highlights one of them. The selected row shows its name at 20sp
 * bold with the indicator view visible; the others use 13sp normal with the indicator gone. The
 * selection is a single index set through setCheckedPosition. An inner Dec sets a 10dp right
 * offset on the rect it is given.
 */
package com.alralin.mvvm.adapter.theatre

import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bzy.jls.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calrolix.lib_core.adapter.BaseAdapter
import com.calrolix.lib_core.widget.BaseRecyclerViewDec
import com.alralin.mvvm.model.response.PrepareTabListModel

import com.calrolix.lib_core.extension.getDp

class MhxqTheatrePlayletVipClassAdapter(data: MutableList<PrepareTabListModel>?) :
    BaseAdapter<PrepareTabListModel>(R.layout.item_mhxq_theatre_playlet_class, data) {

    private var checkedPosition = 0

    /**
     * Rebinds every row rather than just two, so the previously highlighted row is redrawn in the
     * normal style as well.
     */
    fun setCheckedPosition(position: Int) {
        checkedPosition = position
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder?, item: PrepareTabListModel?) {
        if (holder != null && item != null) {
            holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_name)?.text = item.tabName
            // Both branches set every styled property, because a recycled holder could otherwise
            // keep the bold style of a row bound earlier.
            if (checkedPosition == holder.bindingAdapterPosition) {
                holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_name)?.textSize = 20f
                holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_name)?.setTypeface(null, Typeface.BOLD)
                holder.itemView.findViewById<View>(com.belretix.ylde.R.id.view)?.visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_name)?.textSize = 13f
                holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_name)?.setTypeface(null, Typeface.NORMAL)
                holder.itemView.findViewById<View>(com.belretix.ylde.R.id.view)?.visibility = View.GONE
            }
        }
    }


    val dpBottom = getDp(10)
    val dpRight = getDp(10)
    val mDec: Dec by lazy { Dec() }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.itemDecorationCount
    }

    /**
     * Returns the position itself, giving each row its own view type.
     */
    override fun getDefItemViewType(position: Int): Int {
        return position
    }

    inner class Dec : BaseRecyclerViewDec({ _, rect ->
        rect?.right = dpRight
    })
}
