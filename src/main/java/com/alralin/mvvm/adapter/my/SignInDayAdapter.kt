/*
 * Binds sign-in reward days as cards in a row, comparing each card's adapter position with the
 * item's signInDay to draw it as signed or unsigned. Signed cards get dimmed text and a fixed
 * shape background. Unsigned cards get white text and the checked drawable only when their
 * position equals checkedPosition. setCheckedPosition stores a new position and rebinds every row.
 * Dec adds a 10 dp right gap to each card, and getDefItemViewType gives every position its own
 * view type.
 */
package com.alralin.mvvm.adapter.my

import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bzy.jls.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calrolix.lib_core.adapter.BaseAdapter
import com.calrolix.lib_core.util.ColorUtils
import com.calrolix.lib_core.widget.BaseRecyclerViewDec
import com.alralin.mvvm.model.response.SignInDayModel
import com.alralin.mvvm.model.response.WelfareTaskModel

import com.calrolix.lib_core.extension.getDp

class SignInDayAdapter(data: MutableList<SignInDayModel>) :
    BaseAdapter<SignInDayModel>(R.layout.item_my_sign_in_day, data) {

    /**
     * dpBottom is not read by Dec, which sets only the right offset from dpRight.
     */
    val dpBottom = getDp(10)
    val dpRight = getDp(10)

    inner class Dec : BaseRecyclerViewDec(
        { i, outRect ->
            outRect?.right = dpRight
        })

    val mDec: Dec by lazy { Dec() }

    /**
     * Starts at 0, so the first card shows the checked drawable until setCheckedPosition changes
     * it, and only while that card is unsigned.
     */
    private var checkedPosition: Int = 0
    override fun convert(holder: BaseViewHolder?, item: SignInDayModel?) {
        if (holder == null || item == null) {
            return
        }
        // A card counts as unsigned when position > signInDay - 1, that is, when position >=
        // signInDay. For example, with signInDay 3, positions 0 to 2 show as signed and position 3
        // onward as unsigned. A null signInDay counts as 0, so every card is unsigned. The count
        // is read from each row's own item, not from one shared value.
        if (holder.bindingAdapterPosition > (item.signInDay ?: 0) - 1) {
            holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_status)
                ?.let {
                    it.text = "未签到"
                }


            holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_status)
                ?.let {
                    it.setTextColor(ColorUtils.getColor(R.color.white))
                }
            holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_coin_count)
                ?.let {
                    it.text = "${item.rewardYlbNum}金币"
                }

            holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_coin_count)
                ?.let {
                    it.setTextColor(ColorUtils.getColor(R.color.white))
                }

            holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_day_count)
                ?.let {
                    // The day label comes from the position and not from item data. Position 0
                    // shows day 1.
                    it.text = "第${holder.bindingAdapterPosition+1}天"
                }
            holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_day_count)
                ?.let {
                    it.setTextColor(ColorUtils.getColor(R.color.white))
                }
            // In the unsigned branch both drawables are set explicitly, so a recycled card never
            // keeps a stale check.
            if (checkedPosition == holder.bindingAdapterPosition) {
                holder.itemView.findViewById<LinearLayout>(com.belretix.ylde.R.id.layout_sign_in)
                    ?.setBackgroundResource(R.drawable.ic_vip_coin_card_check)
            } else {
                holder.itemView.findViewById<LinearLayout>(com.belretix.ylde.R.id.layout_sign_in)
                    ?.setBackgroundResource(R.drawable.ic_vip_coin_card_uncheck)
            }
        } else {
            holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_status)
                ?.let {
                    it.text = "已签到"
                }

            holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_status)
                ?.let {
                    it.setTextColor(ColorUtils.getColor(R.color.color_50p_ffffff))
                }
            holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_coin_count)
                ?.let {
                    it.text = "${item.rewardYlbNum}金币"
                }

            holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_coin_count)
                ?.let {
                    it.setTextColor(ColorUtils.getColor(R.color.color_50p_ffffff))
                }

            holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_day_count)
                ?.let {
                    it.text = "第${holder.bindingAdapterPosition+1}天"
                }
            holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_day_count)
                ?.let {
                    it.setTextColor(ColorUtils.getColor(R.color.color_50p_ffffff))
                }
            // Signed cards always use this shape, whatever checkedPosition holds.
            holder.itemView.findViewById<LinearLayout>(com.belretix.ylde.R.id.layout_sign_in)
                ?.setBackgroundResource(R.drawable.shape_10p_f9d9c1_f9d9c1_10dp)
        }

    }

    /**
     * Picks the per-day reward field of a WelfareTaskModel for signInDay 1 to 7. Any other value,
     * null included, falls back to oneDay without the coin suffix.
     */
    private fun getSignInCoinText(item: WelfareTaskModel)= when (item.signInDay) {
        1 -> "${item.oneDay}金币"
        2 -> "${item.twoDay}金币"
        3 -> "${item.threeDay}金币"
        4 -> "${item.fourDay}金币"
        5 -> "${item.fiveDay}金币"
        6 -> "${item.sixDay}金币"
        7 -> "${item.sevenDay}金币"
        else -> "${item.oneDay}"
    }

    /**
     * notifyDataSetChanged rebinds all rows, so the previously checked card goes back to the
     * unchecked drawable. A position outside the list, or one on a signed card, leaves no card
     * checked.
     */
    fun setCheckedPosition(position: Int) {
        checkedPosition = position
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.itemDecorationCount
    }

    /**
     * Returning the position makes every row its own view type, so a holder is only reused for the
     * same position.
     */
    override fun getDefItemViewType(position: Int): Int {
        return position
    }
}
