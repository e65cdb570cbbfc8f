/*
 * Shows a bottom-sheet purchase dialog for one ExchangesData entry. newInstance stores the entry
 * under "data", and initView reads it back to set the unit price, the purchase cap and the title
 * texts. The user changes the quantity with the add and subtract views, either by tapping or by
 * long-pressing, and each change updates both the count and the total price shown. initData
 * requests the wallet and builds the main-thread repeat loop that long presses use. initObserver
 * shows the coin balance and, once the view model reports a successful purchase, closes the dialog
 * and calls buySuccess.
 */
package com.alralin.mvvm.dialog.exchanges

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bzy.jls.R
import com.calrolix.lib_core.base.dialog.BaseMvvmBottomSheetDialog
import com.calrolix.lib_core.util.ToastUtils
import com.alralin.mvvm.model.request.BuyPropReq
import com.alralin.mvvm.model.response.ExchangesData
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel

class BuyDialog : BaseMvvmBottomSheetDialog<MyViewModel>() {

    private var tvTitle: TextView? = null
    private var btuConfirm: ImageView? = null
    private var tvNum: TextView? = null
    private var layoutAdd: LinearLayout? = null
    private var layoutSub: LinearLayout? = null
    private var editUnitPrice: EditText? = null
    private var tvBuyCategory: TextView? = null
    private var tvCoin: TextView? = null
    private var tvUnitPrice: TextView? = null
    private var tvPayPrice: TextView? = null
    private var data: ExchangesData? = null


    /**
     * Upper bound for num, taken from the entry's num; when it is 0, every add attempt only shows
     * the over-limit toast.
     */
    private var maxNum = 0//最大可购买数量
    private var userCoin = 0//用户可用金币
    private var unitPrice = 0 //单价
    /**
     * Current quantity, kept between 1 and maxNum by addNum and subNum; it drives the total price
     * text.
     */
    private var num = 1//购买数量
    /**
     * True from a long press until ACTION_UP or ACTION_CANCEL on that view; the repeating runnable
     * stops rescheduling once it is false.
     */
    private var isLongPressed = false
    private lateinit var handler: Handler
    private lateinit var runnable: Runnable

    /**
     * Invoked after a successful purchase, right after the dialog is asked to dismiss.
     */
    var buySuccess: (() -> Unit)? = null

    /**
     * Chooses what the repeating runnable does: 1 runs addNum, and any other value runs subNum;
     * the long-click listeners set it.
     */
    private var actionType = -1


    companion object {
        @JvmStatic
        fun newInstance(data: ExchangesData): BuyDialog {
            val dialog = BuyDialog()
            val bundle = Bundle()
            bundle.putSerializable("data", data)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun getLayoutId(): Int {
       return R.layout.dialog_buy
    }

    override fun getHeight(): Int {
        return WindowManager.LayoutParams.WRAP_CONTENT
    }


    override fun initView(view: View) {
        // The cast fails if there is no "data" argument, so the dialog has to be created through
        // newInstance.
        data = arguments?.getSerializable("data") as ExchangesData
        maxNum = data?.num ?: 0
        tvTitle = view.findViewById(R.id.tv_title)
        tvNum = view.findViewById(R.id.tv_num)
        btuConfirm = view.findViewById(R.id.btu_confirm)
        editUnitPrice = view.findViewById(R.id.edit_unit_price)
        tvBuyCategory = view.findViewById(R.id.tv_buy_category)
        layoutAdd = view.findViewById(R.id.lin_add)
        layoutSub = view.findViewById(R.id.lin_sub)
        tvCoin = view.findViewById(R.id.tv_coin)
        tvPayPrice = view.findViewById(R.id.tv_buy_price)
        tvUnitPrice = view.findViewById(R.id.tv_unit_price)

        // The entry's unit price is converted to Int, or 0 if absent; the total starts equal to
        // one unit, e.g. 5 shows "5 金币" in both fields.
        unitPrice = data?.unitPrice?.toInt() ?: 0
        tvPayPrice?.text = "$unitPrice 金币"
        tvUnitPrice?.text = "$unitPrice 金币"
        setText()
    }

    override fun initAction() {
        layoutAdd?.setOnClickListener {
            addNum()
        }
        layoutSub?.setOnClickListener {
            subNum()
        }

        // Starts the repeat loop at once; returning true consumes the long click, so releasing
        // does not also fire the plain click listener.
        layoutAdd?.setOnLongClickListener {
            isLongPressed = true
            actionType = 1
            handler.post(runnable)
            true
        }
        // Returns false so the view still receives the touch for click and long-click detection;
        // on release or cancel it clears the flag and removes any pending repeat.
        layoutAdd?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                isLongPressed = false
                handler.removeCallbacks(runnable)
            }
            false
        }


        layoutSub?.setOnLongClickListener {
            isLongPressed = true
            actionType = 2
            handler.post(runnable)
            true
        }
        layoutSub?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                isLongPressed = false
                handler.removeCallbacks(runnable)
            }
            false
        }

        btuConfirm?.setOnClickListener {
            // Reads the quantity back from the text shown in tvNum, not from the num field.
            buy(tvNum?.text?.toString()?.trim()?.toInt() ?: 0)
        }
    }

    override fun initData() {
        getWalletInfo()

        // handler and runnable are lateinit and used by the long-click and touch listeners, so
        // they must be assigned before any long press or touch release reaches those listeners.
        handler = Handler(Looper.getMainLooper())
        runnable = object : Runnable {
            override fun run() {
                if (isLongPressed) {
                    if (actionType==1){
                        addNum()
                    }else{
                        subNum()
                    }

                    // Reschedules itself while the press lasts: holding add for one second from 1
                    // runs addNum about six times, once immediately and then every 200 ms.
                    handler.postDelayed(this, 200)  // 长按时每200ms重复一次
                }
            }
        }
    }

    override fun initObserver() {
        mViewModel?.apply {

            //用户钱包
            getWalletDetailResult.observe(this@BuyDialog) {
                // Shows the coin amount as reported; userCoin falls back to 0 when it is null.
                tvCoin?.text = "${it.coin} 金币"
                userCoin =  it.coin?.toInt()?:0
            }
            //购买结果
            getBuyPropResult.observe(this@BuyDialog){
                // Only an explicit true closes the dialog; false or null leave it open.
                if (it == true){
                    ToastUtils.normal("购买成功")
                    dismissAllowingStateLoss()
                    buySuccess?.invoke()
                }
            }


        }
    }


    //点击添加购买数量
    private fun addNum(){

        // The check comes before the increment, so num never goes above maxNum.
        if (num>=maxNum){
            ToastUtils.normal("超过最大可购买数量")
            return
        }
        num++
        tvPayPrice?.text = "${unitPrice*num} 金币"
        tvNum?.text = num.toString()


    }

    //点击减少购买数量
    private fun subNum(){
        // Keeps the quantity at 1 or more; at 1 the tap does nothing and shows no message.
        if (num <= 1) return
        num--
        tvPayPrice?.text = "${unitPrice*num} 金币"
        tvNum?.text = num.toString()

    }

    private fun setText(){
        // debrisType 3 selects the 仙石 labels; every other value, null included, selects 仙晶.
        if (data?.debrisType==3){
            tvTitle?.text = "购买仙石"
            tvBuyCategory?.text = "仙石"
        }else{
            tvTitle?.text = "购买仙晶"
            tvBuyCategory?.text ="仙晶"
        }
        
    }

    //获取用户钱包信息
    private fun getWalletInfo(){
        mViewModel?.getMyWalletInfo()
    }

    //购买请求
    private fun buy(num:Int){
        // The request carries the given quantity and the entry's id, which is null when data is
        // null.
        val req = BuyPropReq()
        req.num = num
        req.id = data?.id
        mViewModel?.buyProp(req)
    }

}
