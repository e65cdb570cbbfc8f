/*
 * Renders a check image beside a sentence holding two clickable agreement titles, and tracks
 * whether the user has agreed. agreeAgreement starts false. A tap on the image flips it, while
 * setAgreement sets it directly; both update the check drawable and then pass the new value to
 * onIsAgreeAgreementListener. Each title span opens WebAgreementActivity with its own type number
 * and title. The constructor sends no callback, so the listener only hears later changes.
 */
package com.alralin.mvvm.ui.my.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bzy.jls.R
import com.calrolix.lib_core.storage.LocalCacheUtil
import com.calrolix.lib_core.util.ColorUtils
import com.alralin.webview.WebAgreementActivity

/**
 * 绑卡同意协议View
 */
class VipRechargeBindAgreementView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var rootView: View? = null

    private var ivAgreementCheck: ImageView? = null//协议选择
    private var tvBindAgreement: TextView? = null//绑卡协议
    /**
     * This is called with the new state after each tap and each setAgreement call; while it is
     * null, nobody is notified.
     */
    var onIsAgreeAgreementListener: ((Boolean) -> Unit)? = null
    private var agreeAgreement: Boolean = false// 默认不同意协议
    private var userVipAgreement =
        LocalCacheUtil.getCdnUrl() + "2024/06/26/20240626190812564.html"//会员服务协议
    private var userRechargeAgreement =
        LocalCacheUtil.getCdnUrl() + "2024/06/26/20240626180904601.html"//用户充值协议

    init {
        rootView = LayoutInflater.from(context)
            .inflate(R.layout.layout_bind_bank_card_agreement_view, this, false)
        addView(rootView)
        initView(rootView)
        initBindAgreement()
        initViewListener()
    }

    private fun initView(rootView: View?) {
        ivAgreementCheck = rootView?.findViewById(R.id.iv_signing_check)
        tvBindAgreement = rootView?.findViewById(R.id.tv_bind_agreement)
    }

    /**
     * 初始化协议点击监听
     */
    private fun initViewListener() {
        ivAgreementCheck?.setOnClickListener {
            // The flag and the drawable change together, so the image always matches
            // agreeAgreement, and the listener runs last so it receives the updated value.
            if (agreeAgreement) {
                agreeAgreement = false
                ivAgreementCheck?.setImageResource(R.drawable.ic_pay_uncheck)
            } else {
                agreeAgreement = true
                ivAgreementCheck?.setImageResource(R.drawable.ic_pay_check)
            }
            onIsAgreeAgreementListener?.invoke(agreeAgreement)
        }
    }

    /**
     * 初始化绑卡协议相关
     */
    private fun initBindAgreement() {
        val startTxt = "已阅读并同意"
        val midTxt = "《会员服务协议》"
        val andTxt = "和"
        val endTxt = "《用户充值协议》"
        val txt = "$startTxt$midTxt$andTxt$endTxt"

        // Each title occurs once in txt, so indexOf finds its only position. startTxt has 6
        // characters, so midIndex is 6 and the first span covers 6 to 14, since the bracketed
        // title is 8 characters; endIndex is then 15 and the second span covers 15 to 23.
        val midIndex = txt.indexOf(midTxt)
        val endIndex = txt.indexOf(endTxt)

        val spannable = SpannableStringBuilder(txt)
        //点击事件
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The first title opens type 4 with its own title text; the second span below uses
                // type 3.
                WebAgreementActivity.startAgreement(
                    context,
                    4,
                    "会员服务协议"
                )
            }

            // Only the color is set and super is not called, so the titles are drawn in the blue
            // resource without the underline the default implementation adds.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ColorUtils.getColor(R.color.color_FF1F80E1)
            }
        }, midIndex, midIndex + midTxt.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebAgreementActivity.startAgreement(
                    context,
                    3,
                    "用户充值协议"
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ColorUtils.getColor(R.color.color_FF1F80E1)
            }
        }, endIndex, endIndex + endTxt.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod routes touches on the TextView to the ClickableSpans; without it,
        // tapping a title does nothing.
        tvBindAgreement?.movementMethod = LinkMovementMethod.getInstance()
        tvBindAgreement?.text = spannable
    }

    /**
     * 设置是否同意协议
     */
    fun setAgreement(isAgree: Boolean) {
        if (isAgree) {
            ivAgreementCheck?.setImageResource(R.drawable.ic_pay_check)
        } else {
            ivAgreementCheck?.setImageResource(R.drawable.ic_pay_uncheck)
        }
        // Unlike a tap, this sets the state outright and notifies the listener even when the value
        // has not changed.
        agreeAgreement = isAgree
        onIsAgreeAgreementListener?.invoke(isAgree)
    }
}
