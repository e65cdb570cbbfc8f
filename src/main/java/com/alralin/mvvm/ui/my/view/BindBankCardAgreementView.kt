/*
 * A compound view with a check icon and a text holding two clickable titles, one opening
 * WebAgreementActivity with type 0 and the other with type 1. The init block inflates the layout,
 * finds the views, builds both spans and wires the icon click, in that order because each later
 * step reads fields set by initView. Each icon tap flips agreeAgreement, swaps between the
 * ic_signing drawables and passes the new value to onIsAgreeAgreementListener. The state can
 * change only through taps, since no setter is exposed.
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
import com.calrolix.lib_core.util.ColorUtils
import com.alralin.webview.WebAgreementActivity

/**
 * 类说明：绑定支付渠道协议组合view
 */
class BindBankCardAgreementView@JvmOverloads constructor(
    context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0
) :LinearLayout(context, attrs, defStyleAttr) {
    private var rootView:View?=null
    private var ivAgreementCheck: ImageView?=null
    private var tvBindAgreement: TextView?=null

    //已阅读并同意(用户协议  隐私政策)
    private var userAgreement = "https://api.app.example/privacy/privacy1.html?isFromApp=true"
    private var privacyAgreement="https://api.app.example/privacy/privacy2.html?isFromApp=true"

    //是否同意协议
    private var agreeAgreement=false

    /**
     * Called with the state after every tap; it is not called during init, so the initial false is
     * never reported.
     */
    var onIsAgreeAgreementListener:((Boolean)->Unit)?=null

    init {
        // The child is inflated against this for layout params but not attached, so the addView
        // below adds it once.
        rootView= LayoutInflater.from(context).inflate(R.layout.layout_bind_bank_card_agreement_view,this,false)
        addView(rootView)
        initView(rootView)
        initBindAgreement()
        initViewListener()
    }

    /**
     * Both lookups are null-safe, so a missing id leaves the field null and later calls on it are
     * skipped.
     */
    private fun initView(rootView: View?){
        ivAgreementCheck=rootView?.findViewById(R.id.iv_signing_check)
        tvBindAgreement=rootView?.findViewById(R.id.tv_bind_agreement)
    }

    private fun initViewListener(){
        ivAgreementCheck?.setOnClickListener{
            // Toggle, e.g. false becomes true with ic_signing_check, and the next tap goes back to
            // false with ic_signing_uncheck.
            if (agreeAgreement){
                agreeAgreement=false
                ivAgreementCheck?.setImageResource(R.drawable.ic_signing_uncheck)
            }else{
                agreeAgreement=true
                ivAgreementCheck?.setImageResource(R.drawable.ic_signing_check)
            }
            onIsAgreeAgreementListener?.invoke(agreeAgreement)
        }
    }

    //已阅读并同意(用户协议  隐私政策)
    private fun initBindAgreement(){
        val userAgreementTitle="\u300a\u7528\u6237\u534f\u8bae\u300b"
        val privacyAgreementTitle="\u300a\u9690\u79c1\u653f\u7b56\u300b"
        // The text is the prefix, the first title, a one-char separator and the second title; the
        // two titles differ, so each indexOf lands on its own title.
        val content="\u5df2\u9605\u8bfb\u5e76\u540c\u610f" + userAgreementTitle + '\u3001' + privacyAgreementTitle
        // With a prefix of p chars and a first title of t chars, the first span is [p, p+t) and
        // the second starts at p+t+1, after the separator.
        val userAgreementIndex=content.indexOf(userAgreementTitle)
        val privacyAgreementIndex=content.indexOf(privacyAgreementTitle)
        val spannable = SpannableStringBuilder(content)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebAgreementActivity.startAgreement(context,0,"用户协议")
            }

            // Both spans paint white text on the color_140c2b background, and skipping super
            // leaves out the default underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color= ColorUtils.getColor(R.color.white)
                ds.bgColor=ColorUtils.getColor(R.color.color_140c2b)
            }

        }, userAgreementIndex, userAgreementIndex+userAgreementTitle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebAgreementActivity.startAgreement(context,1,"隐私政策")
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color= ColorUtils.getColor(R.color.white)
                ds.bgColor=ColorUtils.getColor(R.color.color_140c2b)
            }

        }, privacyAgreementIndex, privacyAgreementIndex+privacyAgreementTitle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod routes touches to the spans; without it neither title would open its
        // page.
        tvBindAgreement?.movementMethod = LinkMovementMethod.getInstance()
        tvBindAgreement?.text=spannable
    }
}
