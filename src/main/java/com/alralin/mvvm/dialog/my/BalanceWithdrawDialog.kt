/*
 * Shows a bottom sheet that confirms a balance withdrawal from a BalanceWithdrawMode passed in
 * through the arguments. newInstance stores the mode under "buy", the same key the buy dialog
 * uses. initData shows the amount and, when a commission is present, the fee (price × commission,
 * with commission as a fraction) and the total (price + fee). Confirm dismisses the sheet first
 * and then runs the onWithdrawConfirm lambda.
 */
package com.alralin.mvvm.dialog.my

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bzy.jls.R
import com.calrolix.lib_core.base.dialog.BaseMvvmBottomSheetDialog
import com.calrolix.lib_core.util.DoubleCLickUtils
import com.alralin.mvvm.model.response.BalanceWithdrawMode
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel

/**
 * 描述：提现申请
 */
class BalanceWithdrawDialog : BaseMvvmBottomSheetDialog<MyViewModel>() {

    private var tvAmount: TextView? = null
    private var tvPayMoney: TextView? = null
    private var tvFeeDesc: TextView? = null
    private var tvConfirm: TextView? = null
    private var tvFree: TextView? = null

    private var mWithdrawMode: BalanceWithdrawMode? = null
    /**
     * Set by the caller before confirm; when it is null, confirming only closes the sheet.
     */
    var onWithdrawConfirm: (() -> Unit)? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_balance_withdraw
    }

    override fun getHeight(): Int {
        // 使用wrap_content，让底部弹层高度跟随内容
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun initView(view: View) {
        setLayoutBgTransparent()
        initDataView(view)
    }

    override fun initData() {
        // 从参数中获取提现信息
        mWithdrawMode = arguments?.getSerializable("buy") as BalanceWithdrawMode?

        // 设置支付信息
        mWithdrawMode?.let { mode: BalanceWithdrawMode ->
            val price: String? = mode.price
            // The amount is written before the price check, so it is set even when the fee lines
            // below are skipped; an empty or missing price shows 0.00.
            tvAmount?.text = "¥ ${String.format("%.2f", price?.toDoubleOrNull() ?: 0.0)} 元"
            if (!price.isNullOrEmpty() && mode.commission != null) {
                val realPrice = mode.price?.toDouble()
                // Price "200" with commission 0.05 gives fee 200 × 0.05 = 10.0.
                val commission = mode.commission?.let { realPrice?.times(it) }
                // Adds the fee on top of the price: 200 + 10 = 210.0, shown as "¥ 210.00 元".
                val paymoney = commission?.let { fee -> mode.price?.toDouble()?.plus(fee) }

                // 设置手续费信息
                tvFree?.text = "¥ ${String.format("%.2f", commission)} 元"
                tvPayMoney?.text = "¥ ${String.format("%.2f", paymoney)} 元"
                // The fraction is scaled to a percent in decimal and truncated by toInt, so 0.05
                // shows as 5%, 0.29 as 29% and 0.125 as 12%.
                tvFeeDesc?.text ="结算奖励，平台收取${mode.commission?.toBigDecimal()?.movePointRight(2)?.toInt()}%手续费"

            }
        }
    }

    /**
     * 初始化View
     */
    private fun initDataView(mRootView: View) {
        tvAmount = mRootView.findViewById(R.id.tv_amount)
        tvPayMoney = mRootView.findViewById(R.id.tv_pay_money)
        tvFeeDesc = mRootView.findViewById(R.id.tv_free_desc)

        tvConfirm = mRootView.findViewById(R.id.tv_confirm)
        tvFree = mRootView.findViewById(R.id.tv_free)
    }

    override fun initAction() {
        tvConfirm?.setOnClickListener {
            // Fast repeat taps are ignored, so the confirm callback runs once per deliberate tap.
            if (DoubleCLickUtils.isFastDoubleClick(it)) {
                return@setOnClickListener
            }
            // 关闭对话框
            dismissAllowingStateLoss()
            // 回调确认提现
            onWithdrawConfirm?.invoke()
        }
    }

    override fun initObserver() {
        // 如需观察ViewModel中的数据变化，可在此处添加

    }
    companion object {
        @JvmStatic
        fun newInstance(withdrawModel: BalanceWithdrawMode?): BalanceWithdrawDialog {
            val balanceWithdrawDialog = BalanceWithdrawDialog()
            val args = Bundle().apply {
                // Uses the key that initData reads.
                putSerializable("buy", withdrawModel)
            }
            balanceWithdrawDialog.setArguments(args)
            return balanceWithdrawDialog
        }
    }
}
