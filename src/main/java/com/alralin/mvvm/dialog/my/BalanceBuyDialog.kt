/*
 * Shows a bottom sheet that confirms buying coins with account balance, filled from a
 * BalanceBuyMode passed in through the arguments. newInstance stores the mode under "buy".
 * initData reads it back and writes the name, fee, fee text and price into views that initDataView
 * has already looked up. Tapping confirm, with fast repeat taps ignored, opens a no-refund notice.
 * Its right button closes this sheet and calls the listener set through setOnPaySuccessListener.
 */
package com.alralin.mvvm.dialog.my

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bzy.jls.R
import com.calrolix.lib_core.base.dialog.BaseMvvmBottomSheetDialog
import com.calrolix.lib_core.dialog.CommonNoticeDialog
import com.calrolix.lib_core.util.DoubleCLickUtils
import com.alralin.mvvm.model.response.BalanceBuyMode
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel

/**
 * 描述：余额购买对话框，从底部弹出
 */
class BalanceBuyDialog : BaseMvvmBottomSheetDialog<MyViewModel>() {

    private var tvAmount: TextView? = null
    private var tvPayMoney: TextView? = null
    private var tvFeeDesc: TextView? = null
    private var tvConfirm: TextView? = null
    private var tvFree: TextView? = null

    /**
     * Read from arguments in initData; stays null when newInstance was given null, and then only
     * the layout's default texts show.
     */
    private var mBuyMode: BalanceBuyMode? = null
    /**
     * When no listener has been set, confirming in the notice only closes the sheet.
     */
    private var mListener: OnPaySuccessListener? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_balance_buy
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
        // 从参数中获取购买模式
        mBuyMode = arguments?.getSerializable("buy") as BalanceBuyMode?

        // 设置支付信息
        mBuyMode?.let { mode: BalanceBuyMode ->
            tvAmount?.text = mode.buyName
            if (!mode.price.isNullOrEmpty() && !mode.commission.isNullOrEmpty()) {
                val price = mode.price!!.toDouble()
                // Here commission is a whole percent: price "100" and commission "5" give fee 100
                // * 5 / 100 = 5.0, shown as "¥5.00元".
                val feePercent = mode.commission!!.toDouble()
                val feeAmount = price * feePercent / 100
                // 设置手续费信息
                tvFree?.text = "¥" + String.format("%.2f", feeAmount) + "元"
                tvFeeDesc?.text = "使用余额兑换金币，平台收取" + mode.commission + "%手续费"
                // The price is printed through Double's default formatting, not two decimals, so
                // "100" shows as "¥100.0元".
                tvPayMoney?.text = "¥" + mode.price!!.toDouble() + "元"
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
            // Repeat taps that DoubleCLickUtils counts as fast are dropped, so a burst of taps
            // opens only one notice.
            if (DoubleCLickUtils.isFastDoubleClick(it)) {
                return@setOnClickListener
            }
            showNoticeDialog()
        }
    }

    override fun initObserver() {
        // 如需观察ViewModel中的数据变化，可在此处添加
    }

    /**
     * 设置支付成功回调监听
     */
    fun setOnPaySuccessListener(listener: OnPaySuccessListener) {
        mListener = listener
    }

    /**
     * 显示提示对话框
     */
    private fun showNoticeDialog() {
       // 创建一个新的通知对话框，提示用户确认支付
       val dialog = CommonNoticeDialog.newInstance()
        dialog.setContent("使用余额支付不支持退款，是否确认购买？")
        dialog.setTitleVisible(true)
        dialog.setContentGravity(Gravity.CENTER_HORIZONTAL)
        // The right-button callback is set only after showNow, but before the user can tap it.
        dialog.showNow(parentFragmentManager, "")
        // 设置确认按钮点击回调
        dialog.onClickRightBtn = {
            dismissAllowingStateLoss()
            // 回调支付事件
            mListener?.toPay()
        }
    }


    /**
     * 支付成功回调接口
     */
    interface OnPaySuccessListener {
        fun toPay()
    }

    companion object {

        @JvmStatic
        fun newInstance(buyMode: BalanceBuyMode?): BalanceBuyDialog {
            val balanceBuyDialog = BalanceBuyDialog()
            val args = Bundle().apply {
                // The key must match the one initData reads; a null mode is stored as well.
                putSerializable("buy", buyMode)
            }
            balanceBuyDialog.setArguments(args)
            return balanceBuyDialog
        }
    }
}
