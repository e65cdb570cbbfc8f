/*
 * Gives one blind-box item, whose id arrives as the blindBoxGoodsId extra, to another user in
 * three steps. First the user looks up the receiver by phone, which sets receiverPhone once
 * queryUserInfoResult answers. Then the user requests a code, which starts a 60 s countdown on the
 * code button. Finally the user confirms, and giveCard sends the id, the receiver phone and the
 * code. On success a GiveCrocodileEvent goes out on the Bus and the screen closes.
 */
package com.alralin.mvvm.ui.my.activity

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bzy.jls.R
import com.calrolix.lib_core.base.activity.BaseMvvmActivity
import com.calrolix.lib_core.util.DoubleCLickUtils
import com.calrolix.lib_core.util.ToastUtils
import com.alralin.bus.Bus
import com.alralin.bus.event.GiveCrocodileEvent
import com.alralin.mvvm.model.request.ActiveCrocodileCardReq
import com.alralin.mvvm.model.request.OcrUserPhoneReq
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel

/**
 * 赠送神灵：按手机号查到受赠人，用发到本人手机的验证码确认赠送
 */
class GiveCrocodileCardActivity : BaseMvvmActivity<MyViewModel>() {
    companion object {
        @JvmStatic
        fun start(context: Context, blindBoxGoodsId: String) {
            val intent = Intent(context, GiveCrocodileCardActivity::class.java)
            intent.putExtra("blindBoxGoodsId", blindBoxGoodsId)
            context.startActivity(intent)
        }
    }

    private var blindBoxGoodsId: String? = null
    private var receiverPhone: String? = null // 已查到的受赠人手机号
    private var edPhone: EditText? = null
    private var tvNickname: TextView? = null
    private var edCode: EditText? = null
    private var tvGetCode: TextView? = null
    /**
     * The running resend countdown, kept so that a new countdown or onDestroy can cancel it.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun getLayoutId(): Int = R.layout.activity_give_crocodile_card

    override fun isShowTitleBar(): Boolean = false

    override fun isSetFitSystemWindow(): Boolean = false

    override fun initView() {
        blindBoxGoodsId = intent?.getStringExtra("blindBoxGoodsId")
        setStatusBar(false)
        findViewById<ConstraintLayout>(R.id.layout_top_title)?.setPadding(0, getStatusBarHeight(), 0, 0)
        findViewById<TextView>(R.id.tv_top_title)?.apply {
            text = "赠送神灵"
            visibility = View.VISIBLE
        }
        findViewById<ImageView>(R.id.iv_page_back)?.setOnClickListener { finish() }

        edPhone = findViewById(R.id.ed_phone)
        tvNickname = findViewById(R.id.tv_nickname)
        edCode = findViewById(R.id.ed_code)
        tvGetCode = findViewById(R.id.tv_get_code)

        findViewById<TextView>(R.id.tv_get)?.setOnClickListener {
            // Each button ignores quick repeated taps.
            if (DoubleCLickUtils.isFastDoubleClick(it)) return@setOnClickListener
            val phone = edPhone?.text?.toString()?.trim()
            if (phone.isNullOrEmpty()) {
                ToastUtils.normal("请输入受赠人手机号")
                return@setOnClickListener
            }
            // Forgets the previous lookup before asking again, so a failed query leaves nothing
            // that can be confirmed.
            receiverPhone = null
            tvNickname?.text = ""
            mViewModel?.queryUserInfo(OcrUserPhoneReq(phone))
        }
        tvGetCode?.setOnClickListener {
            if (DoubleCLickUtils.isFastDoubleClick(it)) return@setOnClickListener
            // Takes no phone number, so the receiver number typed above plays no part in it.
            mViewModel?.sendPhoneCode()
        }
        findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener {
            if (DoubleCLickUtils.isFastDoubleClick(it)) return@setOnClickListener
            giveCard()
        }
    }

    private fun giveCard() {
        // 查询后又改了号码时需重新查询
        if (receiverPhone == null || receiverPhone != edPhone?.text?.toString()?.trim()) {
            ToastUtils.normal("请先查询受赠人")
            return
        }
        val code = edCode?.text?.toString()?.trim()
        // The input is trimmed, so a code of spaces alone counts as empty and stops here.
        if (code.isNullOrEmpty()) {
            ToastUtils.normal("请输入验证码")
            return
        }
        // The phone sent is the looked-up one, which the check above has matched to the field's
        // current text.
        mViewModel?.giveCrocodile(ActiveCrocodileCardReq(blindBoxGoodsId, receiverPhone, code))
    }

    override fun initData() {
    }

    override fun initObserver() {
        mViewModel?.apply {
            queryUserInfoResult.observe(this@GiveCrocodileCardActivity) {
                // Records the field's text at the moment the answer arrives as the confirmed
                // receiver; giveCard compares against this value.
                receiverPhone = edPhone?.text?.toString()?.trim()
                tvNickname?.text = "受赠人：${it?.nickName ?: ""}"
            }
            getSendPhoneCodeResult.observe(this@GiveCrocodileCardActivity) {
                ToastUtils.normal("发送成功")
                // The code button stays locked until the countdown ends.
                startCountdown()
            }
            giveCrocodileResult.observe(this@GiveCrocodileCardActivity) {
                ToastUtils.normal("赠送成功")
                // Lets other screens react to the gift.
                Bus.getInstance().sendEvent(GiveCrocodileEvent())
                finish()
            }
        }
    }

    private fun startCountdown() {
        // Cancels any earlier countdown so that two timers never write the button text.
        countDownTimer?.cancel()
        tvGetCode?.isClickable = false
        // 60 000 ms in 1 000 ms ticks; the label shows the whole seconds left, e.g. 42 500 ms left
        // shows 重新获取(42).
        countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tvGetCode?.text = "重新获取(${millisUntilFinished / 1000})"
            }

            override fun onFinish() {
                tvGetCode?.text = "获取验证码"
                // Only here does the button become tappable again.
                tvGetCode?.isClickable = true
            }
        }.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops ticks that would otherwise update the views of a destroyed screen.
        countDownTimer?.cancel()
    }
}
