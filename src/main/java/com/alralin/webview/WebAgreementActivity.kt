/*
 * Asks the ViewModel for an agreement's HTML by the "type" extra, which is 0 when absent, and
 * shows it in the inherited WebView without loading any url. A null answer or null content shows
 * an empty page.
 */
package com.alralin.webview

import android.content.Context
import android.content.Intent

/**
 * An agreement (0 user, 1 privacy, 2 reservation, 3 user recharge, 4 VIP service), as the server keeps it.
 */
class WebAgreementActivity : WebActivity() {

    companion object {
        fun startAgreement(context: Context, type: Int, title: String) {
            context.startActivity(Intent(context, WebAgreementActivity::class.java).putExtra("type", type).putExtra("title", title))
        }
    }

    override fun initData() {
        mViewModel?.getAgreement(intent.getIntExtra("type", 0))
    }

    override fun initObserver() {
        mViewModel?.getAgreementResult?.observe(this) {
            webView?.loadDataWithBaseURL(null, it?.content ?: "", "text/html", "utf-8", null)
        }
    }
}
