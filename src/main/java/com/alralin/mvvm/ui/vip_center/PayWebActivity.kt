package com.alralin.mvvm.ui.vip_center

import android.content.Context
import android.content.Intent
import com.alralin.webview.WebActivity

/**
 * The pay page of an order (pay type 3), opened in the app.
 */
class PayWebActivity : WebActivity() {

    companion object {
        /**
         * Opens the url with the title 支付, and payType travels as an intent extra.
         */
        fun toPayWebActivity(context: Context, payType: Int, url: String) {
            context.startActivity(
                Intent(context, PayWebActivity::class.java).putExtra("url", url).putExtra("title", "支付").putExtra("payType", payType)
            )
        }
    }
}
