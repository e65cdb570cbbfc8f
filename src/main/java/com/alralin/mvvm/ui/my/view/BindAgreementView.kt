/*
 * A compound view that shows a check icon beside a text with one clickable title, and tracks
 * whether the user has ticked it. The init block inflates the layout, finds the two views, builds
 * the linked text and then wires the icon click. It runs in that order because each later step
 * reads the fields that initView sets. The state in agreeAgreement changes either by tapping the
 * icon or through setAgreement. Both paths swap the icon drawable and report the new value to
 * onIsAgreeAgreementListener, while tapping the title opens WebAgreementActivity with type 3.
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
 * 类说明：绑定支付渠道协议组合view
 */
class BindAgreementView@JvmOverloads constructor(
    context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0
) :LinearLayout(context, attrs, defStyleAttr) {
    private var rootView:View?=null
    private var ivAgreementCheck: ImageView?=null
    private var tvBindAgreement: TextView?=null

    //充值协议地址
    private var rechargeAgreement = LocalCacheUtil.getCdnUrl() + "2024/06/26/20240626180904601.html"

    //是否同意协议
    private var agreeAgreement=false

    /**
     * Receives the new state after every tap or setAgreement call; init never invokes it, so the
     * starting false is not reported.
     */
    var onIsAgreeAgreementListener:((Boolean)->Unit)?=null

    init {
        // Inflating with this as parent but not attaching gives the child LinearLayout layout
        // params, and the explicit addView below attaches it exactly once.
        rootView= LayoutInflater.from(context).inflate(R.layout.layout_bind_agreement_view,this,false)
        addView(rootView)
        // If either id is absent from the layout the field stays null and the later steps quietly
        // do nothing for that view.
        initView(rootView)
        initBindAgreement()
        initViewListener()
    }

    private fun initView(rootView: View?){
        ivAgreementCheck=rootView?.findViewById(R.id.iv_signing_check)
        tvBindAgreement=rootView?.findViewById(R.id.tv_bind_agreement)
    }


    private fun initViewListener(){
        ivAgreementCheck?.setOnClickListener{
            // Flips the state, e.g. false becomes true and shows ic_pay_check, and a second tap
            // returns to false and ic_pay_uncheck.
            if (agreeAgreement){
                agreeAgreement=false
                ivAgreementCheck?.setImageResource(R.drawable.ic_pay_uncheck)
            }else{
                agreeAgreement=true
                ivAgreementCheck?.setImageResource(R.drawable.ic_pay_check)
            }
            onIsAgreeAgreementListener?.invoke(agreeAgreement)
        }
    }

    /**
     * Sets the state without a tap and still fires the listener, even when isAgree equals the
     * current value.
     */
    fun setAgreement(isAgree:Boolean){
        if (isAgree){
            ivAgreementCheck?.setImageResource(R.drawable.ic_pay_check)
        }else{
            ivAgreementCheck?.setImageResource(R.drawable.ic_pay_uncheck)
        }
        agreeAgreement=isAgree
        onIsAgreeAgreementListener?.invoke(agreeAgreement)
    }



    //已阅读并同意(用户充值协议)
    private fun initBindAgreement(){
        val rechargeAgreementTitle="\u300a\u7528\u6237\u5145\u503c\u534f\u8bae\u300b"
        val content="\u5df2\u9605\u8bfb\u5e76\u540c\u610f" + rechargeAgreementTitle
        // The span covers exactly the title: with a prefix of p chars and a title of t chars it
        // spans [p, p+t).
        val rechargeAgreementIndex=content.indexOf(rechargeAgreementTitle)
        val spannable = SpannableStringBuilder(content)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebAgreementActivity.startAgreement(context,3,"用户充值协议")
            }

            // Only the colour is set, and since super is not called the default link underline is
            // not applied.
            override fun updateDrawState(ds: TextPaint) {
                ds.color= ColorUtils.getColor(R.color.color_FF1F80E1)
            }

        }, rechargeAgreementIndex, rechargeAgreementIndex+rechargeAgreementTitle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the span is drawn but its onClick never receives the tap.
        tvBindAgreement?.movementMethod = LinkMovementMethod.getInstance()
        tvBindAgreement?.text=spannable
    }
}
