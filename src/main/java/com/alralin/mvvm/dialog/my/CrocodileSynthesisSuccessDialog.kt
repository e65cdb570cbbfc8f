/*
 * Shows the result of a synthesis as a full-screen dialog. newInstance stores the success flag and
 * a MyAnimView.VideoInfo in the arguments. initView reads them back, picks the failure or success
 * texts and images, and hands the video to MyAnimView. While the video plays, isPlaySvg blocks
 * closing by tap or back key. When MyAnimView reports completion, videoComplete lifts that block
 * and fades in the debris layout.
 */
package com.alralin.mvvm.dialog.my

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

class CrocodileSynthesisSuccessDialog :
    BaseMvvmDialogFragment<MyViewModel>() {

    private var conDebrisLayout: LinearLayout? = null
    private var ivTitle: ImageView? = null
    private var tvStatus: TextView? = null
    private var ivBg: ImageView? = null

    /**
     * Starts true so the dialog cannot be closed before the video finishes; only videoComplete
     * sets it to false.
     */
    private var isPlaySvg = true

    companion object {
        fun newInstance(
            success: Boolean,
            videoInfo: MyAnimView.VideoInfo
        ): CrocodileSynthesisSuccessDialog {
            val dialog = CrocodileSynthesisSuccessDialog()
            val bundle = Bundle()
            bundle.putBoolean("success", success)
            // The keys "success" and "data" must match the getBoolean and getSerializable calls in
            // initView.
            bundle.putSerializable("data", videoInfo)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun initData() {

    }

    override fun initView(view: View?) {
        ivBg = view?.findViewById(R.id.iv_anima)
        tvStatus = view?.findViewById(R.id.tv_status)
        conDebrisLayout = view?.findViewById(R.id.con_debris_layout)
        ivTitle = view?.findViewById(R.id.iv_title)
        // This is null only when there are no arguments, and null takes the else branch and shows
        // success, because only an explicit false selects the failure layout.
        val success = arguments?.getBoolean("success")
        val tvNum = view?.findViewById<TextView>(R.id.tv_num)
        val ivResult = view?.findViewById<ImageView>(R.id.iv)
        if (success==false){
            tvNum?.text = "没有获得仙晶！"
            tvStatus?.text = "合成失败"
            ivResult?.setImageResource(R.drawable.icon_synthetic_fail)
            ivTitle?.setImageResource(R.drawable.icon_synthetic_fail_title)
            tvNum?.setBackgroundResource(R.drawable.icon_synthetic_fail_num)
        }
        else{
            ivTitle?.setImageResource(R.drawable.icon_synthetic_success_title)
            tvStatus?.text = "合成成功"
            ivResult?.setImageResource(R.drawable.icon_synthetic_success)
            tvNum?.text = "获得仙晶 1 枚！"
            tvNum?.setBackgroundResource(R.drawable.icon_synthetic_success_num)
        }

        val animView = view?.findViewById<MyAnimView>(R.id.myAnimView)
        val videoInfo = arguments?.getSerializable("data") as MyAnimView.VideoInfo?
        animView?.setVideoInfo(videoInfo)
        animView?.onVideoComplete = {
            //播放完毕
            videoComplete()
        }
        // Taps on the root view are ignored until videoComplete runs; after that any tap dismisses
        // the dialog, allowing state loss.
        view?.setOnClickListener {
            if (isPlaySvg) {
                return@setOnClickListener
            }
            dismissAllowingStateLoss()
        }

    }

    /**
     * Runs from MyAnimView's completion callback, fades the debris layout in over 1000 ms and
     * unlocks closing.
     */
    private fun videoComplete() {
        conDebrisLayout?.visibility = View.VISIBLE
        isPlaySvg = false
        AnimaUtils.alphaAnima0To1(conDebrisLayout, 1000)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_crocodile_synthesis_success
    }

    override fun initObserver() {

    }

    override fun initAction() {
        // On release of the back key this returns isPlaySvg, so the key is consumed and the dialog
        // stays while the video plays; other keys and the press phase return false and keep the
        // default handling.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.action == KeyEvent.ACTION_UP) {
                    return@setOnKeyListener isPlaySvg
                }
            }
            false
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        AnimaUtils.cancelAnima()
    }

    override fun getHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT


}
