/*
 * Holds a single optional confirm callback that the caller sets before showing; cancel closes
 * without calling it.
 */
package com.alralin.mvvm.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bzy.jls.R
import com.calrolix.lib_core.base.dialog.BaseDialogFragment

/**
 * 登录/注册时未勾选协议的提示弹窗：同意后由调用方勾选并继续
 */
class AgreementDialog : BaseDialogFragment() {

    private var tvCancel: TextView? = null
    private var tvConfirm: TextView? = null

    /**
     * Stays null if never set, and confirm then only closes the dialog.
     */
    private var onConfirm: (() -> Unit)? = null

    companion object {
        @JvmStatic
        fun newInstance(): AgreementDialog {
            val fragment = AgreementDialog()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    fun setOnConfirmListener(listener: () -> Unit) {
        onConfirm = listener
    }

    override fun getLayoutId(): Int = R.layout.dialog_agreement

    override fun initView(view: View) {
        tvCancel = view.findViewById(R.id.tv_cancel)
        tvConfirm = view.findViewById(R.id.tv_confirm)
    }

    override fun initData() {
    }

    override fun initAction() {
        tvCancel?.setOnClickListener {
            dismissAllowingStateLoss()
        }
        tvConfirm?.setOnClickListener {
            // Dismissal is requested first so the callback can continue the login flow while the
            // prompt is leaving; dismissAllowingStateLoss also works after state is saved.
            dismissAllowingStateLoss()
            onConfirm?.invoke()
        }
    }
}
