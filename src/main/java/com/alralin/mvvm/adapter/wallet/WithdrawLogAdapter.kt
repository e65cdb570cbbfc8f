/*
 * Binds one withdrawal record into a row: target, amount, date, status label and an optional
 * remark.
 */
package com.alralin.mvvm.adapter.wallet

import android.view.View
import android.widget.TextView

import com.bzy.jls.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calrolix.lib_core.adapter.BaseAdapter
import com.alralin.mvvm.model.response.WithdrawLogItemModel

/**
 * 结算明细：one withdrawal per row, with its amount, method, state and time.
 */
class WithdrawLogAdapter(data: MutableList<WithdrawLogItemModel>?) :
    BaseAdapter<WithdrawLogItemModel>(R.layout.item_new_withdraw_detail, data) {

    override fun convert(holder: BaseViewHolder?, item: WithdrawLogItemModel?) {
        if (holder == null || item == null) return
        // Only cashType 1 reads as Alipay; null or any other value reads as bank card.
        holder.itemView.findViewById<TextView>(R.id.tv_title)?.text =
            if (item.cashType == 1) "结算到支付宝" else "结算到银行卡"
        holder.itemView.findViewById<TextView>(R.id.tv_money)?.text = "${item.money ?: "0.00"} 元"
        holder.itemView.findViewById<TextView>(R.id.tv_cash_date)?.text = item.createTime
        // Statuses 1 and 2 have their own labels; null or anything else, e.g. 0, shows as under
        // review.
        holder.itemView.findViewById<TextView>(R.id.tv_cash_status)?.text = when (item.status) {
            1 -> "已到账"
            2 -> "未通过"
            else -> "审核中"
        }
        val tvRemark = holder.itemView.findViewById<TextView>(R.id.tv_remark)
        // Visibility is set on every bind because rows are recycled, and a hidden remark must
        // reappear for the next record that has one.
        tvRemark?.visibility = if (item.remark.isNullOrEmpty()) View.GONE else View.VISIBLE
        tvRemark?.text = item.remark
    }
}
