/*
 * Keeps a quantity counter in a bottom sheet, bounded below by 1 and above by the
 * unSaleCrocodileDebris count from the view model's wallet detail result. initView asks the view
 * model for wallet info, and initObserver sets the counter to 1 once a positive maximum arrives. A
 * tap steps the value by one. A long press sets type and posts a runnable that repeats the same
 * step every 200 ms until the finger lifts or the gesture is cancelled. The long-press listeners
 * use handler and runnable, which only initData creates, so initData must run before any long
 * press.
 */
package com.alralin.mvvm.dialog.my

import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bzy.jls.R
import com.calrolix.lib_core.base.dialog.BaseMvvmBottomSheetDialog
import com.calrolix.lib_core.util.ToastUtils
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel

class ImproveCombatDialog : BaseMvvmBottomSheetDialog<MyViewModel>() {
    private var tvNum: TextView? = null
    private var btuSub: LinearLayout? = null
    private var btuAdd: LinearLayout? = null
    /**
     * Stays 0 when the maximum is 0, so both buttons then only show their toasts.
     */
    private var breakNum = 0
    private var breakMaxNum = 0
    private var isLongPressed = false
    /**
     * In runnable, 1 selects adding; any other value, including 2, selects subtracting.
     */
    private var type = -1
    companion object{
        fun newInstance(): ImproveCombatDialog {
            return ImproveCombatDialog()
        }
    }

    override fun initView(view: View) {
        tvNum = view.findViewById(R.id.tv_num)
        btuAdd = view.findViewById(R.id.layout_add)
        btuSub = view.findViewById(R.id.layout_sub)

        getWalletInfo()
    }

    override fun initAction() {
        btuAdd?.setOnClickListener { addNum() }
        btuSub?.setOnClickListener { subNum() }

        btuAdd?.setOnLongClickListener {
            isLongPressed = true
            type = 1
            handler.post(runnable) // 开始连续触发
            true
        }

        btuAdd?.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                isLongPressed = false
                handler.removeCallbacks(runnable) // 停止触发
            }
            // Returning false leaves the event unconsumed, so the click and long-click listeners
            // still receive it.
            false
        }

        // 设置按钮2的长按事件
        btuSub?.setOnLongClickListener{
            isLongPressed = true
            type = 2
            handler.post(runnable) // 开始连续触发
            true
        }

        btuSub?.setOnTouchListener{v, event ->
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                isLongPressed = false
                handler.removeCallbacks(runnable) // 停止触发
            }
            false
        }
    }

    private lateinit var handler: Handler
    private lateinit var runnable:Runnable
    override fun initData() {
        handler = Handler(Looper.getMainLooper())
        runnable = object : Runnable {
            override fun run() {
                // Re-posts itself only while isLongPressed is true, so clearing the flag also ends
                // a loop whose next run is already queued.
                if (isLongPressed) {
                    if (type == 1){
                        addNum()
                    }else{
                        subNum()
                    }
                    handler.postDelayed(this, 200) // 每200ms触发一次
                }
            }
        }
    }

    override fun initObserver() {
        mViewModel.getWalletDetailResult.observe(this,  {
            // A null count becomes 0, which blocks every increment.
            breakMaxNum = it.unSaleCrocodileDebris ?: 0
            if ((it.unSaleCrocodileDebris ?: 0) > 0){
                breakNum = 1
                tvNum?.text = "1"
            }
        })
    }


    override fun getLayoutId(): Int {
        return R.layout.dialog_improve_combat
    }




    /**
     * With a maximum of 3 and a value of 1, two calls give 2 and then 3; a third call shows the
     * toast and leaves 3.
     */
    private fun addNum(){
        if (breakNum >= breakMaxNum){
            ToastUtils.normal("超过最大可消耗数量")
            return
        }
        breakNum++
        tvNum?.text = breakNum.toString()
    }

    /**
     * Stops at 1; a long press held at 1 shows this toast every 200 ms.
     */
    private fun subNum(){
        if (breakNum <= 1){
            ToastUtils.normal("最少需要一个仙石合成")
            return
        }
        breakNum--
        tvNum?.text = breakNum.toString()
    }

    private fun getWalletInfo(){
        mViewModel?.getMyWalletInfo()
    }
}
