/*
 * Shows a price and a list of payment methods with one check mark, and reports the chosen method's
 * payType to a listener. The private adapter holds the shared selection state: checkedPosition,
 * plus the balance and fee shown only on the payType 5 row. The outer setters write that state and
 * redraw the list. A tap sets checkedPosition and then calls the listener. setStyleType supplies
 * the methods and clears any earlier choice.
 */
package com.alralin.mvvm.ui.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bzy.jls.R
import com.calrolix.lib_core.adapter.BaseAdapter
import com.calrolix.lib_core.extension.safeGet
import com.calrolix.lib_core.image.load.ImageManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alralin.mvvm.model.response.BindBankCardInfoModel
import com.alralin.mvvm.model.response.PayTypeInfoModel

/**
 * 支付方式选择view：支付金额和可用的支付方式，选中一种后通过 setOnCheckPayMethodListener 回调其 payType。
 * The balance method (payType 5) also shows the available balance and the fee.
 */
class NewTycoonPayMethodView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var tvPayPrice: TextView? = null
    private var rvPayMethod: RecyclerView? = null
    private val payAdapter = PayItemAdapter()

    /**
     * Set by setOnCheckPayMethodListener; the shown code passes null for the bank card.
     */
    private var onCheckPayMethod: ((payType: Int, bankCard: BindBankCardInfoModel?) -> Unit)? = null

    init {
        // Inflated without attaching, then added once as a child of this layout.
        val rootView = LayoutInflater.from(context).inflate(R.layout.layout_new_tycoon_pay_method_view, this, false)
        addView(rootView)
        tvPayPrice = rootView.findViewById(R.id.tv_pay_price)
        rvPayMethod = rootView.findViewById(R.id.rv_pay_method)
        rvPayMethod?.layoutManager = LinearLayoutManager(context)
        rvPayMethod?.adapter = payAdapter
        payAdapter.setOnItemClickListener { _, _, position ->
            val item = payAdapter.data.safeGet(position) ?: return@setOnItemClickListener
            // The selection is kept by position, so it refers to whatever row sits there.
            payAdapter.checkedPosition = position
            // The whole list redraws so both the old and the new row update their check icons.
            payAdapter.notifyDataSetChanged()
            // A missing payType reaches the listener as -1.
            onCheckPayMethod?.invoke(item.payType ?: -1, null)
        }
    }

    fun setAmount(amount: String) {
        // For example "9.90" shows as ￥9.90; no formatting is applied.
        tvPayPrice?.text = "￥$amount"
    }

    /** the methods to offer; none is chosen until the user taps one */
    fun setStyleType(list: List<PayTypeInfoModel>?) {
        // Reset before the new list arrives so an old index does not mark a row of the new one.
        payAdapter.checkedPosition = -1
        payAdapter.setList(list)
    }

    fun setOnCheckPayMethodListener(listener: (payType: Int, bankCard: BindBankCardInfoModel?) -> Unit) {
        onCheckPayMethod = listener
    }

    /** the balance fee in percent */
    fun setServiceCharge(charge: String) {
        // The whole list is redrawn, since the payType 5 row can be at any position.
        payAdapter.serviceCharge = charge
        payAdapter.notifyDataSetChanged()
    }

    fun setBalance(balance: String) {
        payAdapter.balance = balance
        payAdapter.notifyDataSetChanged()
    }

    /** the coin balance: coins are not one of the methods listed here, so nothing shows it */
    fun setCoinBalance(coin: String) {
    }

    /**
     * Rows of item_tycoon_pay_item, starting with no data.
     */
    private class PayItemAdapter : BaseAdapter<PayTypeInfoModel>(R.layout.item_tycoon_pay_item, null) {
        var checkedPosition = -1
        var balance: String? = null
        var serviceCharge: String? = null

        override fun convert(holder: BaseViewHolder?, item: PayTypeInfoModel?) {
            if (holder == null || item == null) return
            val ivIcon = holder.itemView.findViewById<ImageView>(R.id.iv_icon)
            if (item.icon.isNullOrEmpty()) {
                // With no icon URL the icon is hidden; the else branch shows it again because rows
                // are reused.
                ivIcon?.visibility = View.GONE
            } else {
                ivIcon?.visibility = View.VISIBLE
                ImageManager.getInstance().load(context, item.icon, ivIcon)
            }
            holder.itemView.findViewById<TextView>(R.id.tv_name)?.text = item.name
            val tvDesc = holder.itemView.findViewById<TextView>(R.id.tv_desc)
            // Only the balance method gets the description line. For example, balance 12.50 and
            // fee 1 give 可用余额 ￥12.50，手续费 1%, and unset values show 0.00 and 0.
            if (item.payType == 5) {
                tvDesc?.visibility = View.VISIBLE
                tvDesc?.text = "可用余额 ￥${balance ?: "0.00"}，手续费 ${serviceCharge ?: "0"}%"
            } else {
                tvDesc?.visibility = View.GONE
            }
            // Checked only for the row at checkedPosition; -1 matches no row.
            holder.itemView.findViewById<ImageView>(R.id.iv_check_pay)?.setImageResource(
                if (holder.bindingAdapterPosition == checkedPosition) R.drawable.ic_pay_check else R.drawable.ic_pay_uncheck
            )
        }
    }
}
