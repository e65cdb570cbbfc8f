/*
 * Binds each bound bank card into a row with its logo, bank name and masked card number, and
 * routes a tap on the row's unbind area to a callback the owner sets.
 */
package com.alralin.mvvm.adapter.wallet

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bzy.jls.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calrolix.lib_core.adapter.BaseAdapter
import com.calrolix.lib_core.image.load.ImageManager
import com.calrolix.lib_core.util.DataUtils
import com.alralin.mvvm.model.response.BindBankCardInfoModel

/**
 * 提现方式：已绑定的银行卡，每行可解绑。A tap on the row selects the card (the dialog's item click),
 * a tap on 解绑 goes to setOnClickUnbindBankCard.
 */
class WithdrawMethodAdapter(data: MutableList<BindBankCardInfoModel>?) :
    BaseAdapter<BindBankCardInfoModel>(R.layout.item_withdraw_method, data) {

    /**
     * Null until set; unbind taps are then ignored.
     */
    private var onClickUnbindBankCard: ((BindBankCardInfoModel) -> Unit)? = null

    fun setOnClickUnbindBankCard(listener: (BindBankCardInfoModel) -> Unit) {
        onClickUnbindBankCard = listener
    }

    override fun convert(holder: BaseViewHolder?, item: BindBankCardInfoModel?) {
        if (holder == null || item == null) return
        ImageManager.getInstance().load(context, item.icon, holder.itemView.findViewById<ImageView>(R.id.iv_logo))
        holder.itemView.findViewById<TextView>(R.id.tv_name)?.text = item.backName
        holder.itemView.findViewById<TextView>(R.id.tv_account)?.text = DataUtils.hideBankCardNo(item.cardNo)
        // Setting the click on every bind means a recycled row's button always reports the card it
        // currently shows.
        holder.itemView.findViewById<LinearLayout>(R.id.ll_unbind)?.setOnClickListener {
            // The callback is read at tap time, so one set after binding still applies.
            onClickUnbindBankCard?.invoke(item)
        }
    }
}
