/*
 * Dialog that shows a title and content passed in through its arguments Bundle, with a confirm
 * button that dismisses it.
 */
package com.alralin.mvvm.dialog.my

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bzy.jls.R
import com.calrolix.lib_core.base.dialog.BaseDialogFragment

/**
 * 规则说明弹框
 */
class RuleDialog : BaseDialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(title: String, content: String): RuleDialog {
            // The texts go into the arguments rather than fields so they survive the fragment
            // being recreated. initView reads them back by the same keys.
            return RuleDialog().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                    putString("content", content)
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_rule

    override fun initView(view: View) {
        // A missing argument sets null text.
        view.findViewById<TextView>(R.id.tv_title)?.text = arguments?.getString("title")
        view.findViewById<TextView>(R.id.tv_content)?.text = arguments?.getString("content")
        view.findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener { dismissAllowingStateLoss() }
    }

    override fun initData() {
    }

    override fun initAction() {
    }
}
