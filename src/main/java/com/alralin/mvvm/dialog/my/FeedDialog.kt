/*
 * Runs a bottom sheet where the user picks how many units of a wallet item to feed, then submits
 * that count. initData reads the type and id, builds the repeat runnable, and requests wallet and
 * rate data; the observers then set the maximum count and the per-unit combat value. Taps on add
 * or sub change the count by one, and long presses repeat the step every 200 ms until the finger
 * lifts. Confirm sends a FeedReq; on a true result the listener gets combat * feedNum and the
 * sheet closes.
 */
package com.alralin.mvvm.dialog.my

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bzy.jls.R
import com.calrolix.lib_core.base.dialog.BaseMvvmBottomSheetDialog
import com.calrolix.lib_core.util.ToastUtils
import com.alralin.mvvm.model.request.FeedReq
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel
import com.alralin.utils.Util

/**
 *
 * @Description: 喂养Dialog
 */
class FeedDialog : BaseMvvmBottomSheetDialog<MyViewModel>(){

    companion object {
        @JvmStatic
        fun newInstance(debrisType:Int,id:Int):FeedDialog{
            val dialog =  FeedDialog()
            val bundle = Bundle()
            bundle.putInt("debrisType",debrisType)
            bundle.putInt("id",id)
            dialog.arguments = bundle
            return dialog
        }
    }

    private var tvCombat :TextView? = null
    private var tvNum :TextView? = null
    private var tvName :TextView? = null

    private var btuConfirm :ImageView? = null
    private var btuAdd :LinearLayout? = null
    private var btuSub :LinearLayout? = null

    /**
     * Upper bound for addNum, filled in by the wallet observer.
     */
    private var maxFeedNum = 0 // 最大可喂养数
    /**
     * Stays 0 when nothing is available, and the confirm guard ignores a count of 0.
     */
    private var feedNum = 0 // 喂养数
    private var combat = 0
    /**
     * The default 3 matches the fallback used in initData.
     */
    private var debrisType = 3// 3：仙石，其他：仙晶
    private var id = 0
    /**
     * Both are lateinit and are assigned in initData, which must run before any long press posts
     * the runnable, otherwise the access throws.
     */
    private lateinit var handler: Handler
    private lateinit var runnable: Runnable
    /**
     * Checked on every repeat tick; clearing it also stops a tick that is already executing from
     * posting itself again.
     */
    private var isLongPressed = false


    /**
     * Chooses which step the repeating runnable performs.
     */
    private var type = 1 //1 加 ，2 减

    //喂养成功监听
     var feedSuccessListener: ((Int) -> Unit) ? = null

    override fun getLayoutId(): Int = R.layout.dialog_feed

    override fun initView(view: View) {
        tvNum = view.findViewById(R.id.tv_num)
        tvName = view.findViewById(R.id.tv_name)
        tvCombat = view.findViewById(R.id.tv_combat)
        btuConfirm = view.findViewById(R.id.btu_confirm)
        btuAdd = view.findViewById(R.id.layout_add)
        btuSub = view.findViewById(R.id.layout_sub)

    }

    override fun initAction() {
        btuAdd?.setOnClickListener { addNum() }
        btuSub?.setOnClickListener { subNum() }
        // The runnable runs at once, then again every 200 ms while the press continues.
        btuAdd?.setOnLongClickListener {
            isLongPressed = true
            type= 1
            handler.post(runnable)
            true // 此处返回true，表示长按事件已被处理，不再继续传递
        }
        // 处理长按结束事件
        btuAdd?.setOnTouchListener{
                // Returning false leaves the click and long-click detection of the same view
                // working.
                view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP || motionEvent.action == MotionEvent.ACTION_CANCEL) {
                // 用户松开了按钮，停止重复执行
                isLongPressed = false
                handler.removeCallbacks(runnable)
            }
            false // 此处返回false，表示不拦截其他触摸事件
        }

        btuSub?.setOnLongClickListener {
            isLongPressed = true
            type= 2
            handler.post(runnable)
            true // 此处返回true，表示长按事件已被处理，不再继续传递
        }
        // 处理长按结束事件
        btuSub?.setOnTouchListener{
                view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP || motionEvent.action == MotionEvent.ACTION_CANCEL) {
                // 用户松开了按钮，停止重复执行
                isLongPressed = false
                handler.removeCallbacks(runnable)
            }
            false // 此处返回false，表示不拦截其他触摸事件
        }

        btuConfirm?.setOnClickListener {
            // Prevents submitting a count of zero when the wallet has nothing available.
            if (feedNum == 0){
                return@setOnClickListener
            }
            feed()
        }

    }

    override fun initData() {
        // When arguments exist, a missing key yields 0 from getInt; the ?: fallback only applies
        // when arguments is null.
        debrisType = arguments?.getInt("debrisType") ?: 3
        id = arguments?.getInt("id") ?: 0
        if (debrisType == 3){
            tvName?.text ="仙石"
        } else {
            tvName?.text ="仙晶"
        }

        handler = Handler(Looper.getMainLooper())
        // Example: with maxFeedNum 3 and feedNum 1, holding add gives 2, then 3, and after that
        // shows the limit toast on every 200 ms tick until release.
        runnable = Runnable {
            if (isLongPressed) {
                if (type == 1){
                    addNum()
                }else{
                    subNum()
                }
                handler.postDelayed(runnable, 200) // 200ms后再次执行
            }
        }
        getWalletInfo()
        getOrderSaleRate()

    }

    override fun initObserver() {
        mViewModel?.run {
            getWalletDetailResult.observe(this@FeedDialog) {
                if (debrisType == 3){
                    maxFeedNum = Util.string2Int( it.unSaleCrystalNum.toString())
                }else{
                    maxFeedNum = it.unSaleCrocodileDebris ?: 0
                }
                // The count starts at 1 whenever anything is available, so confirm works
                // immediately; for example, a maxFeedNum of 4 gives 1.
                feedNum = if (maxFeedNum > 0) 1 else 0
                tvNum?.text = feedNum.toString()
            }

            getSellRateInfoResult.observe(this@FeedDialog){
                if (debrisType == 3){
                    // combat is the per-unit value; the label here shows the base value, not a
                    // value multiplied by feedNum.
                    combat = it.feedCrystalBase ?: 0
                    tvCombat?.text = "${it.feedCrystalBase}点"
                }else{
                    combat = it.feedDebrisBase ?: 0
                    tvCombat?.text = "${it.feedDebrisBase}点"
                }
            }
            //喂养结果
            getFeedResult.observe(this@FeedDialog) {
                // An equality check is used because the result may be null; false or null leaves
                // the sheet open.
                if (it == true){
                    ToastUtils.normal("喂养成功")
                    // For example, a combat of 10 and a feedNum of 3 pass 30 to the listener.
                    feedSuccessListener?.invoke(combat * feedNum)
                    dismissAllowingStateLoss()
                }
            }
        }

    }

    override fun getHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    ///增
    private fun addNum(){
        // At the maximum, the count does not change and a toast is shown instead.
        if(feedNum>= maxFeedNum) {
            ToastUtils.normal("超过最大可分解数量")
            return
        }
        feedNum += 1
        // The label shows the running total; for example, feedNum 3 with combat 10 gives "30点".
        tvCombat?.text = "${feedNum * combat}点"
        tvNum?.text = feedNum.toString()
    }

    //减
    private fun subNum(){
        // The floor is 1, so once the count is at least 1, sub never brings it back to 0.
        if(feedNum <= 1) {
            return
        }
        feedNum -= 1
        tvCombat?.text = "${feedNum * combat}点"
        tvNum?.text = feedNum.toString()
    }

    //喂养
    private fun feed(){
        // The request combines the id and type from the arguments with the currently selected
        // count.
        val req = FeedReq()
        req.id = id
        req.num = feedNum
        req.debrisType = debrisType
        mViewModel?.feed(req)
    }

    //获取钱包信息
    private fun getWalletInfo(){
        mViewModel?.getMyWalletInfo()
    }

    //获取出售比例信息
    private fun getOrderSaleRate(){
        mViewModel?.getOrderSaleRate()
    }

}
