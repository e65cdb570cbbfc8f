/*
 * Builds the agreement text with two tappable titles, each opening WebAgreementActivity with its
 * own type and title. Agree and disagree both close the dialog first and then run the caller's
 * callback; a callback that was never set is skipped.
 */
package com.alralin.mvvm.dialog

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.bzy.jls.R
import com.calrolix.lib_core.base.dialog.BaseDialogFragment
import com.calrolix.lib_core.util.ColorUtils
import com.alralin.webview.WebAgreementActivity

/**
 * 首次安装的隐私协议弹窗：同意后继续，不同意则退出
 */
class PrivacyAgreementDialog : BaseDialogFragment() {

    private var tvContent: TextView? = null
    private var tvAgree: TextView? = null
    private var tvDisagree: TextView? = null

    private var onAgree: (() -> Unit)? = null
    private var onDisagree: (() -> Unit)? = null

    companion object {
        @JvmStatic
        fun newInstance(): PrivacyAgreementDialog {
            val fragment = PrivacyAgreementDialog()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    fun setAgreeAgreement(listener: () -> Unit) {
        onAgree = listener
    }

    fun setDisAgreeAgreement(listener: () -> Unit) {
        onDisagree = listener
    }

    override fun getLayoutId(): Int = R.layout.dialog_privacy_agreement

    override fun initView(view: View) {
        // 必须选择同意或不同意
        isCancelable = false
        tvContent = view.findViewById(R.id.tv_content)
        tvAgree = view.findViewById(R.id.tv_agree)
        tvDisagree = view.findViewById(R.id.tv_disagree)
    }

    override fun initData() {
        val userAgreement = "《用户协议》"
        val privacyPolicy = "《隐私政策》"
        // The titles are built into the text from the same constants, so indexOf finds each of
        // them.
        val text = "欢迎使用本应用！在使用前请您仔细阅读" + userAgreement + "和" + privacyPolicy +
                "，了解我们如何收集、使用和保护您的个人信息。点击“同意”即表示您已阅读并同意上述协议。"
        val builder = SpannableStringBuilder(text)
        // Type 0 and 1 are what WebAgreementActivity receives for the user agreement and the
        // privacy policy; the span covers the title with its brackets.
        addLink(builder, text.indexOf(userAgreement), userAgreement.length, 0, "用户协议")
        addLink(builder, text.indexOf(privacyPolicy), privacyPolicy.length, 1, "隐私政策")
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        tvContent?.movementMethod = LinkMovementMethod.getInstance()
        tvContent?.text = builder
    }

    /**
     * Marks the characters from start to start + length as one link; exclusive bounds keep text
     * typed at either edge out of the span.
     */
    private fun addLink(builder: SpannableStringBuilder, start: Int, length: Int, type: Int, title: String) {
        builder.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebAgreementActivity.startAgreement(widget.context, type, title)
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Only the colour is set; the super call is skipped, so the default underline
                    // is not drawn.
                    ds.color = ColorUtils.getColor(R.color.color_FF1F80E1)
                }
            },
            start,
            start + length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    override fun initAction() {
        tvAgree?.setOnClickListener {
            dismissAllowingStateLoss()
            onAgree?.invoke()
        }
        tvDisagree?.setOnClickListener {
            dismissAllowingStateLoss()
            onDisagree?.invoke()
        }
    }
}
