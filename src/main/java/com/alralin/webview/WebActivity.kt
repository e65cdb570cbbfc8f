/*
 * Shows the page from the "url" extra in a WebView with JavaScript on, and puts the "title" extra
 * in the layout's own top bar. start puts both extras. The base onCreate runs initView before
 * initData, so the views are found before the url loads; a missing url loads nothing. Back steps
 * through the page's history before leaving the screen.
 */
package com.alralin.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import com.bzy.jls.R
import com.calrolix.lib_core.base.activity.BaseMvvmActivity
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel

/**
 * A web page (banner, message or deep link) under the app's title bar.
 */
open class WebActivity : BaseMvvmActivity<MyViewModel>() {
    /**
     * Protected so a subclass can load its own content into it; null until initView finds it.
     */
    protected var webView: WebView? = null

    companion object {
        fun start(context: Context, url: String?, title: String?) {
            context.startActivity(Intent(context, WebActivity::class.java).putExtra("url", url).putExtra("title", title))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_web

    /**
     * False because the layout has its own title and back view.
     */
    override fun isShowTitleBar(): Boolean = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        findViewById<TextView>(R.id.tv_top_title)?.text = intent.getStringExtra("title")
        findViewById<ImageView>(R.id.iv_page_back)?.setOnClickListener { finish() }
        webView = findViewById(R.id.webView)
        webView?.settings?.javaScriptEnabled = true
        webView?.webViewClient = WebViewClient()
    }

    override fun initData() {
        intent.getStringExtra("url")?.let { webView?.loadUrl(it) }
    }

    override fun initObserver() {
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (webView?.canGoBack() == true) webView?.goBack() else super.onBackPressed()
    }
}
