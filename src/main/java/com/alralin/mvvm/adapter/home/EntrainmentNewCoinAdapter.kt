/*
 * Renders coin recharge options as single-select cards. Each row shows the coin amount, the yuan
 * price and an optional label, and its background marks whether it is the checked row. The host
 * moves the selection with setCheckedPosition, which stores the index and rebinds every row so
 * convert repaints both the old and the new choice.
 */
package com.alralin.mvvm.adapter.home

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bzy.jls.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calrolix.lib_core.adapter.BaseAdapter
import com.calrolix.lib_core.util.DataUtils
import com.calrolix.lib_core.widget.BaseRecyclerViewDec
import com.alralin.mvvm.model.response.VipRechargeMoneyModel

import com.calrolix.lib_core.extension.getDp

class EntrainmentNewCoinAdapter(data: MutableList<VipRechargeMoneyModel>?) :
    BaseAdapter<VipRechargeMoneyModel>(R.layout.item_vip_entrainment_new_coin, data) {

    /**
     * Starts at 0, so the first option looks selected before any call to setCheckedPosition.
     */
    private var checkedPosition: Int = 0
    val dpBottom = getDp(10)
    val dpRight = getDp(10)
    val mDec by lazy { Dec() }

    override fun convert(holder: BaseViewHolder?, item: VipRechargeMoneyModel?) {
        if (holder != null && item != null) {
            holder.itemView.findViewById<TextView>(R.id.tv_num)?.text =
                DataUtils.formatNumber(item.coin)
            holder.itemView.findViewById<TextView>(R.id.tv_money)?.text =
                "￥ ${DataUtils.formatNumber(item.price)} 元"
            // INVISIBLE rather than GONE keeps the label's space in the layout when info is empty.
            holder.itemView.findViewById<TextView>(R.id.tv_label)?.visibility =
                if (TextUtils.isEmpty(item.info)) View.INVISIBLE else View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_label)?.text = item.info
            if (checkedPosition == holder.bindingAdapterPosition) {
                holder.itemView.setBackgroundResource(R.drawable.bg_coin_new_select)
            } else {
                holder.itemView.setBackgroundResource(R.drawable.bg_coin_new_unselect)
            }
        }
    }

    fun setCheckedPosition(position: Int) {
        checkedPosition = position
        // A full refresh is needed because the previously checked row must also be rebound to lose
        // its selected background.
        this.notifyDataSetChanged()
    }


    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.itemDecorationCount
    }

    override fun getDefItemViewType(position: Int): Int {
        return position
    }

    /**
     * Sets only the right offset of each item to dpRight; the position argument is ignored.
     */
    inner class Dec : BaseRecyclerViewDec({ position, rect ->
        rect?.right = dpRight
    })

}
