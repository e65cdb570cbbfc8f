/*
 * Shows a bottom sheet for selling a chosen quantity of an exchange item at its unit price.
 * newInstance packs the item and a type code into the arguments, and initView reads them back and
 * fills the labels. initAction wires plus, minus and confirm, initData starts the wallet fetch and
 * builds the long-press repeater, and initObserver reacts to the view model's wallet and sell
 * results. The counter num is shared by taps, the repeater and the total-price label. A successful
 * sell runs the callback and closes the dialog.
 */
package com.alralin.mvvm.dialog.exchanges

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.bzy.jls.R
import com.calrolix.lib_core.base.dialog.BaseMvvmBottomSheetDialog
import com.calrolix.lib_core.util.ToastUtils
import com.alralin.mvvm.model.request.BuyPropReq
import com.alralin.mvvm.model.response.ExchangesData
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel

class SellBuyPushDialog : BaseMvvmBottomSheetDialog<MyViewModel>() {
    private var tvTitle: TextView? = null
    private var tvHint: TextView? = null
    /**
     * Item being sold: its num caps the quantity, its unitPrice sets the price and its id goes
     * into the sell request.
     */
    private var data: ExchangesData? = null
    private var tvUnitPrice: TextView? = null
    private var tvNum: TextView? = null
    private var tvSellPrice: TextView? = null
    private var btuConfirm: ImageView? = null
    /**
     * Type code 3 selects the second title and wallet field; any other value selects the first.
     */
    private var type: Int? = 0
    private var unitPrice: Int = 0
    private var tvBuyCategory: TextView? = null
    private var layoutAdd: LinearLayout? = null
    private var layoutSub: LinearLayout? = null
    private var tvUseNum: TextView? = null
    /**
     * Replaced in initView by the item's num, or 0 when the item is null.
     */
    private var maxNum = 999999
    /**
     * Starts at 1; addNum and subNum keep it between 1 and maxNum.
     */
    private var num = 1
    var sellBuyPushSuccess: (() -> Unit)? = null

    private lateinit var handler: Handler
    private var isLongPressed: Boolean = false
    private lateinit var runnable: Runnable
    /**
     * 1 makes the repeater add; any other value makes it subtract.
     */
    private var actionType = -1


    override fun initView(view: View) {
        // The cast is non-null, so the arguments must hold the item under this key, as newInstance
        // puts it.
        data = arguments?.getSerializable("data") as ExchangesData
        type = arguments?.getInt("type")


        tvHint = view.findViewById(R.id.tv_hint)
        tvTitle = view.findViewById(R.id.tv_title)
        tvNum = view.findViewById(R.id.tv_num)
        tvSellPrice = view.findViewById(R.id.tv_sell_price)
        btuConfirm = view.findViewById(R.id.btu_confirm)
        tvUnitPrice = view.findViewById(R.id.tv_unit_price)
        tvBuyCategory = view.findViewById(R.id.tv_buy_category)
        layoutAdd = view.findViewById(R.id.lin_add)
        layoutSub = view.findViewById(R.id.lin_sub)
        tvUseNum = view.findViewById(R.id.tv_use_num)

        maxNum = data?.num ?: 0


        // toInt drops any fraction, so all totals are multiples of the whole-number price.
        unitPrice = data?.unitPrice?.toInt() ?: 0
        tvUnitPrice?.text = "${unitPrice} "
        tvSellPrice?.text = "${unitPrice} 金币"

        setText()
    }

    override fun initAction() {
        layoutAdd?.setOnClickListener {
            addNum()
        }
        layoutSub?.setOnClickListener {
            subNum()
        }

        layoutAdd?.setOnLongClickListener {
            isLongPressed = true
            actionType = 1
            // Runs one step at once; the runnable then reschedules itself while isLongPressed
            // stays true.
            handler.post(runnable)
            true
        }

        // 触摸监听器处理抬起事件
        layoutAdd?.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                isLongPressed = false
                // Removing the pending callback stops repeating at once rather than on the next
                // tick.
                handler.removeCallbacks(runnable)
            }
            // Returning false leaves the event unconsumed, so click and long-click detection still
            // see it.
            false
        }
        // 为减号
        layoutSub?.setOnLongClickListener {
            isLongPressed = true
            actionType = 2
            handler.post(runnable)
            true
        }

        layoutSub?.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                isLongPressed = false
                handler.removeCallbacks(runnable)
            }
            false
        }


        btuConfirm?.setOnClickListener {
            // Reads the quantity from the label, which addNum and subNum update together with num.
            val selectedNum = tvNum?.text.toString().trim().toInt()
            if (selectedNum <= 0) {
                ToastUtils.normal("最少出售0个")
                return@setOnClickListener
            }
            sell(selectedNum)
        }
    }

    override fun initData() {
        getWalletInfo()

        // Both handler and runnable are lateinit, so this must run before the first long press
        // posts the runnable.
        handler = Handler(Looper.getMainLooper())
        // 长按期间每200毫秒重复增减一次
        runnable = object : Runnable {
            override fun run() {
                if (isLongPressed) {
                    if (actionType == 1) {
                        addNum()
                    } else {
                        subNum()
                    }
                    handler.postDelayed(this, 200)
                }
            }
        }

    }

    override fun initObserver() {
        mViewModel?.run {
            // Shows the wallet holding for the same type split that setText uses.
            getWalletDetailResult.observe(this@SellBuyPushDialog, Observer { walletInfo ->
                if (type != 3) {
                    tvUseNum?.text = "${walletInfo.unSaleCrocodileDebris} 枚"
                } else {
                    tvUseNum?.text = "${walletInfo.unSaleCrystalNum?.toInt()} 枚"
                }

            })

            getSellBuyPushResult.observe(this@SellBuyPushDialog, Observer { isSuccess ->
                if (isSuccess == true) {
                    sellBuyPushSuccess?.invoke()
                    ToastUtils.normal("出售成功")
                    dismissAllowingStateLoss()
                }

            })
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_buy_push
    }


    override fun getHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    companion object {
        @JvmStatic
        fun newInstance(type: Int, data: ExchangesData): SellBuyPushDialog {
            val dialog = SellBuyPushDialog()
            val bundle = Bundle();
            bundle.putInt("type", type)
            bundle.putSerializable("data", data)
            dialog.arguments = bundle
            return dialog
        }
    }


    private fun addNum() {
        // At the cap, num stays put and a toast shows; e.g. with maxNum 3 and num 3 nothing
        // changes.
        if (num >= maxNum) {
            ToastUtils.normal("超过最大数量")
            return
        }

        num++
        tvSellPrice?.text = "${num * unitPrice} 金币"
        tvNum?.text = num.toString()
    }

    private fun subNum() {
        // At 1 the tap is ignored without a toast.
        if (num <= 1) {
            return
        }
        num--
        tvSellPrice?.text = "${num * unitPrice} 金币"
        tvNum?.text = num.toString()

    }

    private fun setText() {
        if (type != 3) {
            tvTitle?.text = "出售仙晶"
            tvBuyCategory?.text = "仙晶"
        } else {
            tvTitle?.text = "出售仙石"
            tvBuyCategory?.text = "仙石"
        }
    }


    private fun getWalletInfo() {
        mViewModel?.getMyWalletInfo()
    }

    private fun sell(num: Int) {
        val req = BuyPropReq()
        req.num = num
        req.id = data?.id
        // The outcome arrives through getSellBuyPushResult, which initObserver watches.
        mViewModel?.sellBuyPush(req)
    }


}
