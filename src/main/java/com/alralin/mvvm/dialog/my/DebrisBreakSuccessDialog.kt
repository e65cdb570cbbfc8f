/*
 * Shows a full-screen dialog that reports a count passed in through its arguments and plays an
 * animation built from a serialized video info. When MyAnimView reports completion, the hidden
 * debris layout fades in and isPlaySvg becomes false. While isPlaySvg is true, taps on the root
 * view and back-key releases are swallowed, so the dialog can only be closed after the animation
 * ends. Every dismissal then invokes dialogDismissListener.
 */
package com.alralin.mvvm.dialog.my

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bzy.jls.R
import com.calrolix.lib_core.base.dialog.BaseMvvmDialogFragment
import com.alralin.mvvm.ui.my.view.MyAnimView
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel
import com.alralin.utils.AnimaUtils

/**
 * 碎片分解成功Dialog
 * @Description: 动画播放期间不能通过点击或返回键关闭
 */
class DebrisBreakSuccessDialog : BaseMvvmDialogFragment<MyViewModel>() {

     companion object {
        /**
         * The values are stored in the fragment arguments under the "number" and "data" keys that
         * initView reads back, so they survive the fragment being recreated.
         */
        fun newInstance(number:Int,videoInfo: MyAnimView.VideoInfo):DebrisBreakSuccessDialog {
            val dialog = DebrisBreakSuccessDialog()
            val bundle = Bundle()
            bundle.putInt("number",number)
            bundle.putSerializable("data", videoInfo)
            dialog.arguments = bundle
            return dialog
        }
    }

    private var ivBg: ImageView? = null
    private var conDebrisLayout:LinearLayout? = null

    /**
     * Stays true from creation until videoComplete runs, and gates both tap and back-key closing.
     */
    private var isPlaySvg = true

    var dialogDismissListener :(() -> Unit) ? = null
    override fun getLayoutId(): Int = R.layout.dialog_debris_break_success

    override fun initView(view: View?) {
        ivBg = view?.findViewById(R.id.iv_bg)
        val tvNum = view?.findViewById<TextView>(R.id.tv_num)
        conDebrisLayout = view?.findViewById(R.id.con_debris_layout)
        val myAnimView = view?.findViewById<MyAnimView>(R.id.myAnimView)
        // With the factory's arguments present, a number of 5 renders as "获得仙石 5 枚！".
        val number = arguments?.getInt("number")
        tvNum?.text = "获得仙石 $number 枚！"

        val videoInfo: MyAnimView.VideoInfo? = arguments?.getSerializable("data") as MyAnimView.VideoInfo?
        myAnimView?.setVideoInfo(videoInfo)
        myAnimView?.onVideoComplete = {
            videoComplete()
        }

        // Taps on the whole root view close the dialog, but only after the animation has
        // completed.
        view?.setOnClickListener {
            if (isPlaySvg){
                return@setOnClickListener
            } else {
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Runs from MyAnimView's completion callback: it reveals the layout, unlocks closing, then
     * fades the layout in over 1000 ms.
     */
    private fun videoComplete(){
        conDebrisLayout?.visibility = View.VISIBLE
        isPlaySvg = false
        AnimaUtils.alphaAnima0To1(conDebrisLayout,1000)

    }

    override fun initAction() {
        // Only the back key's release is consumed, and only while the animation plays; returning
        // false lets the dialog's normal back handling proceed.
        dialog?.setOnKeyListener {
                dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action== KeyEvent.ACTION_UP){
                if (isPlaySvg){
                    return@setOnKeyListener true
                } else {
                    return@setOnKeyListener false
                }
            } else {
                return@setOnKeyListener false
            }
        }
    }

    override fun initData() {

    }

    override fun initObserver() {
    }

    override fun getWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT
    override fun getHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    /**
     * Stops AnimaUtils animations when the view is torn down, so the fade does not keep running on
     * a destroyed layout.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        AnimaUtils.cancelAnima()
    }

    /**
     * Fires after every dismissal, whether it came from a tap, the back key or code.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dialogDismissListener?.invoke()
    }
}
