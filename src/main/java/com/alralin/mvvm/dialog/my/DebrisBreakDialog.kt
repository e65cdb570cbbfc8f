/*
 * Bottom sheet that picks how many pieces of a MyDebrisModel batch to break, from 1 up to the
 * batch total, and sends a DebrisBreakReq through MyViewModel. The +/- buttons step breakNum by
 * one per tap. A long press starts a main-thread runnable that repeats the step every 200 ms until
 * the touch listener sees the finger lift. The quality list requested from initView fills the
 * quality name and hint. Confirming opens a notice dialog whose right button triggers the break,
 * and the result closes the sheet and notifies the listeners.
 */
package com.alralin.mvvm.dialog.my

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.bzy.jls.R
import com.calrolix.lib_core.base.dialog.BaseMvvmBottomSheetDialog
import com.calrolix.lib_core.dialog.CommonNoticeDialog
import com.calrolix.lib_core.util.DoubleCLickUtils
import com.calrolix.lib_core.util.ToastUtils
import com.alralin.mvvm.model.request.DebrisBreakReq
import com.alralin.mvvm.model.response.MyDebrisModel
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel

class DebrisBreakDialog : BaseMvvmBottomSheetDialog<MyViewModel>() {

    private var tvNum: TextView? = null
    /**
     * Count to break; addNum and subNum keep it within 1..breakMaxNum.
     */
    private var breakNum: Int = 1
    /**
     * Copied from data.total in initView; it is 0 when the model or total is missing, and then
     * addNum only shows its toast.
     */
    private var breakMaxNum: Int = 0
    private var btuAdd: LinearLayout? = null
    private var btuSub: LinearLayout? = null
    private var btuConfirm: TextView? = null
    private var tvQuality: TextView? = null
    private var tvHint: TextView? = null
    private var isLongPressed = false
    private lateinit var handler: Handler
    private lateinit var runnable: Runnable
    private var data: MyDebrisModel? = null
    /**
     * Set by the long-press listeners: 1 makes the runnable add, and any other value makes it
     * subtract.
     */
    private var type = -1
    var onBreakSuccessListener: ((Int) -> Unit)? = null
    var onBreakAllListener: (() -> Unit)? = null

    companion object {
        fun newInstance(data: MyDebrisModel?): DebrisBreakDialog {
            val dialog = DebrisBreakDialog()
            val bundle = Bundle()
            bundle.putSerializable("data", data)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_debris_break

    override fun initView(view: View) {
        data = arguments?.getSerializable("data") as? MyDebrisModel
        breakMaxNum = data?.total ?: 0
        tvNum = view?.findViewById(R.id.tv_num)
        btuAdd = view?.findViewById(R.id.layout_add)
        btuSub = view?.findViewById(R.id.layout_sub)
        btuConfirm = view?.findViewById(R.id.tv_confirm)
        tvQuality = view?.findViewById(R.id.tv_quality)
        tvHint = view?.findViewById(R.id.tv_hint)
        view.findViewById<TextView>(R.id.tv_name).text = data?.playletName
        getDebrisQuality()
    }

    override fun initAction() {
        btuAdd?.setOnClickListener {
            addNum()
        }
        btuSub?.setOnClickListener {
            subNum()
        }
        btuConfirm?.setOnClickListener {
            if (DoubleCLickUtils.isFastDoubleClick(it)) return@setOnClickListener
            showNoticeDialog()
        }
        // Returning true makes the long press replace the click, and the repeat starts at once;
        // handler and runnable are lateinit, so initData must have run before the first long
        // press.
        btuAdd?.setOnLongClickListener {
            isLongPressed = true
            type = 1
            handler.post(runnable)
            return@setOnLongClickListener true
        }

        // Returning false leaves the event to the view, so click and long-press detection still
        // work; on lift or cancel the flag is cleared and the pending repeat removed.
        btuAdd?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                isLongPressed = false
                handler.removeCallbacks(runnable)
            }
            return@setOnTouchListener false
        }
        btuSub?.setOnLongClickListener {
            isLongPressed = true
            type = 2
            handler.post(runnable)
            return@setOnLongClickListener true
        }

        btuSub?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                isLongPressed = false
                handler.removeCallbacks(runnable)
            }
            return@setOnTouchListener false
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        handler = Handler(Looper.getMainLooper())
        runnable = object : Runnable {
            override fun run() {
                // Reposts itself only while the flag is set, so holding about one second gives the
                // first step plus about five more.
                if (isLongPressed) {
                    if (type == 1) {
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
        mViewModel?.getDebrisQualityResult?.observe(this) {
            // Keeps the entry whose quality equals the model's; if several match, the last one
            // wins, and with no match the texts stay unchanged.
            it?.forEach { data ->
                if (data.quality == this.data?.quality) {
                    tvQuality?.text = data.qualityName
                    setHintStr(data.qualityName, data.minNum, data.maxNum)
                }
            }
        }
        // isAll holds only when the count broken is the item's whole total.
        mViewModel?.debrisBreakResult?.observe(this) {
            dismissAllowingStateLoss()
            // The fields keep their values after dismissal, so isAll still compares the count that
            // was sent.
            onBreakSuccessListener?.invoke(it.toInt())
            val isAll = breakNum == breakMaxNum
            if (isAll) onBreakAllListener?.invoke()
        }
    }

    private fun setHintStr(qualityName: String?, minNum: Int?, maxNum: Int?) {
        val hint = StringBuffer()
            .append("提示\n")
            .append("1.${qualityName}碎片单枚可分解${minNum}~${maxNum}个仙石\n")
            .append("2.长按“+”与“-”可快捷增加或减少消耗碎片个数")
        tvHint?.text = hint.toString()
    }

    @SuppressLint("SetTextI18n")
    private fun addNum() {
        // With a total of 5 and breakNum at 5, the step is refused with a toast, so breakNum never
        // exceeds the total.
        if (breakNum >= breakMaxNum) {
            ToastUtils.normal("超过最大可分解数量")
            return
        }
        breakNum++
        tvNum?.text = breakNum.toString()
    }

    @SuppressLint("SetTextI18n")
    private fun subNum() {
        // Stops silently at 1, so a count of zero is never sent.
        if (breakNum <= 1) {
            return
        }
        breakNum--
        tvNum?.text = breakNum.toString()
    }

    private fun getDebrisQuality() {
        mViewModel?.getDebrisQuality()
    }

    private fun debrisBreak() {
        // Pairs the chosen count with the batch id of the model passed to newInstance.
        val debrisBreakReq = DebrisBreakReq(breakNum, data?.batchId)
        mViewModel?.debrisBreak(debrisBreakReq)
    }

    private fun showNoticeDialog() {
        val dialog = CommonNoticeDialog.newInstance()
        dialog.setContent("碎片分解不可逆，是否确认分解！")
        dialog.setTitleVisible(true)
        dialog.setContentGravity(Gravity.CENTER_HORIZONTAL)
        dialog.showNow(parentFragmentManager, "")
        // The break runs only from the notice's right button, and this callback is assigned just
        // after showNow has added the notice.
        dialog.onClickRightBtn = {
            debrisBreak()
        }
    }

    override fun getHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT
}
