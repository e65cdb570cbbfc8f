/*
 * Binds coin wallet records into rows with a title, a signed and coloured amount, the order number
 * and the formatted time. Tapping a row copies its order number to the clipboard.
 */
package com.alralin.mvvm.adapter.my

import android.text.TextUtils
import android.widget.TextView

import com.bzy.jls.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calrolix.lib_core.adapter.BaseAdapter
import com.calrolix.lib_core.util.ColorUtils
import com.calrolix.lib_core.util.DataUtils
import com.calrolix.lib_core.util.DateUtil
import com.calrolix.lib_core.util.TextUtil
import com.alralin.mvvm.model.response.WalletList

class MyCoinDetailAdapter(data: MutableList<WalletList>?) :
    BaseAdapter<WalletList>(R.layout.item_my_coin_detail, data) {
    override fun convert(holder: BaseViewHolder?, item: WalletList?) {
        if (holder != null && item != null) {
            // The title falls back in order: title, then recordDesc, then the fixed "余额变动" when
            // both are empty or null.
            if (TextUtils.isEmpty(item.title) && TextUtils.isEmpty(item.recordDesc)){
                holder.itemView.findViewById<TextView>(R.id.tv_title)?.text="余额变动"
            }else if (!item.title.isNullOrEmpty()){
                holder.itemView.findViewById<TextView>(R.id.tv_title)?.text=item.title
            }else{
                holder.itemView.findViewById<TextView>(R.id.tv_title)?.text=item.recordDesc
            }

            // Only flowDirection 1 counts as income, with a green plus sign; null or any other
            // value is shown as a red minus.
            if (item.flowDirection != null && item.flowDirection == 1) {
                holder.itemView.findViewById<TextView>(R.id.tv_money)?.text =
                    "+${DataUtils.formatNumber(item.num)} 金币"
                holder.itemView.findViewById<TextView>(R.id.tv_money)
                    ?.setTextColor(ColorUtils.getColor(R.color.color_FF19CB76))
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_money)?.text =
                    "-${DataUtils.formatNumber(item.num)} 金币"
                holder.itemView.findViewById<TextView>(R.id.tv_money)
                    ?.setTextColor(ColorUtils.getColor(R.color.color_FFFF5858))
            }
            holder.itemView.findViewById<TextView>(R.id.tv_order)?.text = item.orderNo
            // A missing createTime is passed as 0L instead of leaving the time text unset.
            holder.itemView.findViewById<TextView>(R.id.tv_time)?.text =
                DateUtil.getDateFromLongtime(item.createTime ?: 0L)

            // The listener is set again on every bind, so a recycled row copies the order number
            // of the item it currently shows.
            holder.itemView.setOnClickListener {
                TextUtil.copyToClipboard(holder.itemView.context,item.orderNo)
            }

        }
    }

}
