/*
 * Full-screen red-packet dialog that shows an animated GIF with the amount and the share count,
 * and on a tap shows a toast, plays a sound with a vibration and closes. newInstance puts money
 * and num into the arguments. initView reads them back, fills the two text views, attaches the
 * click handler and then pushes the text block and the money text down by fixed dp top margins.
 * initData, initAction and initObserver are empty, so all setup happens in initView.
 */
package com.alralin.mvvm.dialog.app

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bzy.jls.R
import com.calrolix.lib_core.base.dialog.BaseMvvmDialogFragment
import com.calrolix.lib_core.common.GlideEngine
import com.calrolix.lib_core.util.ToastUtils
import com.alralin.mvvm.viewmodel.viewmodel.HomeViewModel
import com.alralin.utils.MP3PlayerUtils
import com.alralin.utils.VibrationUtil
import kotlin.jvm.JvmStatic

/**
 * 领取红包弹窗
 */
class ReceiveRedDialog: BaseMvvmDialogFragment<HomeViewModel>() {

    override fun getLayoutId(): Int = R.layout.dialog_receive_red

    override fun getWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    /**
     * 接收礼物金额
     */
    private var money: String? = null
    /**
     * 礼物份数
     */
    private var num: Int? = null


    private var ivGift: ImageView? = null
    private var tvMoney: TextView? = null
    private var tvNum: TextView? = null
    private var layoutTxt: LinearLayout? = null

    private var mp3Player: MP3PlayerUtils? = null // mp3播放


    companion object{

        @JvmStatic
        fun newInstance(money: String?, num: Int?): ReceiveRedDialog {
            val args = Bundle()
            val fragment = ReceiveRedDialog()
            args.putString("money", money)
            // A null count is stored as 0, so the dialog then shows "0份".
            args.putInt("num", num ?: 0)
            fragment.arguments = args
            return fragment
        }


    }

    override fun initView(view: View?) {
        ivGift = view?.findViewById(R.id.iv_gif)
        tvMoney = view?.findViewById(R.id.tv_money)
        tvNum = view?.findViewById(R.id.tv_num)
        layoutTxt = view?.findViewById(R.id.layout_txt)

        ivGift?.let { GlideEngine.createGlideEngine().loadAsGifImageResources(mContext, R.drawable.receive_red, it) }

        // The "¥" prefix is added when the text is set below.
        money = arguments?.getString("money", "0.00")
        num = arguments?.getInt("num", 0)

        // Bundle.getString returns "0.00" when money was null or absent, so the label reads
        // "¥0.00", and num falls back to 0 in the same way.
        tvMoney?.text = "¥${money}"
        tvNum?.text = "${num}份"

        ivGift?.setOnClickListener {
            ToastUtils.normal("您的红包已到帐")
            playMp3()
            dismiss()
        }
        // Both margin calls use views found above, so they must stay after the findViewById calls.
        setTxtMargin()
        setMoneyTxtMargin()
    }

    override fun initData() {
    }

    override fun initAction() {
    }

    override fun initObserver() {

    }

    private fun playMp3() {
        // A new player is created on each call and kept in mp3Player, replacing any earlier
        // reference.
        mp3Player = MP3PlayerUtils(mContext)
        mp3Player?.loadMP3(R.raw.receive_red)

        VibrationUtil(mContext).vibrateOneSecond()
    }

    /**
     * Sets layoutTxt's top margin to 275dp converted to pixels with rounding: at density 3.0,
     * 275*3+0.5 = 825.5 becomes 825px. The left, right and bottom margins are overwritten with 0.
     * The cast needs layoutTxt to exist and its params to be MarginLayoutParams, otherwise it
     * throws.
     */
    private fun setTxtMargin() {
        // dp 值
        val dpValue = 275
        // 转换为像素
        val pxValue = (resources.displayMetrics.density * dpValue + 0.5f).toInt()
        // 获取 LinearLayout 的布局参数
        val layoutParams =
            layoutTxt?.layoutParams as ViewGroup.MarginLayoutParams
        // 设置边距，topMargin 为转换后的像素值，其他边距为 0
        layoutParams.setMargins(
            0,                      // left 边距
            pxValue,           // top 边距设置为转换后的像素值
            0,                      // right 边距
            0                       // bottom 边距
        )
        // 将修改后的布局参数应用到 LinearLayout
        layoutTxt?.layoutParams = layoutParams
    }

    /**
     * Works like setTxtMargin but for tvMoney with 290dp: at density 2.0, 290*2+0.5 = 580.5
     * becomes 580px. The other three margins are reset to 0, and the same cast requirement holds.
     */
    private fun setMoneyTxtMargin() {
        // dp 值
        val dpValue = 290
        // 转换为像素
        val pxValue = (resources.displayMetrics.density * dpValue + 0.5f).toInt()
        // 获取 TextView 的布局参数
        val layoutParams =
            tvMoney?.layoutParams as ViewGroup.MarginLayoutParams
        // 设置边距，topMargin 为转换后的像素值，其他边距为 0
        layoutParams.setMargins(
            0,                      // left 边距
            pxValue,           // top 边距设置为转换后的像素值
            0,                      // right 边距
            0                       // bottom 边距
        )
        // 将修改后的布局参数应用到 TextView
        tvMoney?.layoutParams = layoutParams
    }

}
