/*
 * Bottom sheet that asks the view model for wallet info and the sale rate when it opens, then
 * fills the crystal count and the conversion hint from those results. Confirm asks for a merge of
 * one unit. The merge result closes the sheet and goes to the caller's listener as a Boolean, so
 * the listener has to be set before that result arrives.
 */
package com.alralin.mvvm.dialog.my

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bzy.jls.R
import com.calrolix.lib_core.base.dialog.BaseMvvmBottomSheetDialog
import com.calrolix.lib_core.util.DoubleCLickUtils
import com.alralin.mvvm.model.request.DebrisBreakReq
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel

/**
 * 仙石合成仙晶：一次合成一枚，成败由服务端决定
 */
class CrocodileDebrisSynthesisDialog : BaseMvvmBottomSheetDialog<MyViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(): CrocodileDebrisSynthesisDialog = CrocodileDebrisSynthesisDialog()
    }

    private var onSynthesisResult: ((Boolean) -> Unit)? = null
    private var tvStone: TextView? = null
    private var tvHint: TextView? = null

    /**
     * 合成请求有结果时回调：true 合成成功，false 合成失败
     */
    fun setOnSynthesisResult(listener: (Boolean) -> Unit) {
        onSynthesisResult = listener
    }

    override fun getLayoutId(): Int = R.layout.dialog_crocodile_debris_synthesis

    override fun initView(view: View) {
        tvStone = view.findViewById(R.id.tv_stone)
        tvHint = view.findViewById(R.id.tv_hint)
        view.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener { dismissAllowingStateLoss() }
        view.findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener {
            // Ignores a tap that DoubleCLickUtils reports as a fast repeat, so quick taps do not
            // send duplicate merge requests.
            if (DoubleCLickUtils.isFastDoubleClick(it)) return@setOnClickListener
            mViewModel?.crystalMerge(DebrisBreakReq(num = 1))
        }
    }

    override fun initData() {
        mViewModel?.getMyWalletInfo()
        mViewModel?.getOrderSaleRate()
    }

    override fun initAction() {
    }

    override fun initObserver() {
        mViewModel?.apply {
            getWalletDetailResult.observe(viewLifecycleOwner) {
                // A null count shows as 0.
                tvStone?.text = "拥有仙石：${it.unSaleCrystalNum ?: 0}"
            }
            getSellRateInfoResult.observe(viewLifecycleOwner) {
                // toInt truncates compoundRate, so 10.9 shows as 10. A null rate leaves the number
                // blank.
                tvHint?.text = "消耗${it.compoundRate?.toInt() ?: ""}枚仙石合成1枚仙晶，合成有几率失败"
            }
            crystalMergeResult.observe(viewLifecycleOwner) {
                dismissAllowingStateLoss()
                // A null result counts as failure, because only an exact true is passed on as
                // true.
                onSynthesisResult?.invoke(it == true)
            }
        }
    }
}
