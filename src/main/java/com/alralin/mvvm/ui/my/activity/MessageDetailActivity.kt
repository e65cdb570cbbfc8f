/*
 * Shows one message. The intent carries an UnMessageModel whose type picks the header text and
 * whether the go button shows, and whose id is sent through MyViewModel to fetch the full detail.
 * When getMessageDetailResult emits, the fetched model replaces data and fills the title, time and
 * content, so a later tap on the go button follows the fetched jumpUrl. A jumpUrl starting with
 * http opens in WebActivity; any other value goes to Util.bannerToAct.
 */
package com.alralin.mvvm.ui.my.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bzy.jls.R
import com.calrolix.lib_core.base.activity.BaseMvvmActivity
import com.alralin.mvvm.model.request.PropDetailReq
import com.alralin.mvvm.model.response.UnMessageModel
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel
import com.alralin.utils.Util
import com.alralin.webview.WebActivity

import kotlin.jvm.JvmStatic

/**
 * 消息详情
 */
class MessageDetailActivity : BaseMvvmActivity<MyViewModel>() {

    /**
     * Starts as the intent model and is replaced by each detail result. initTitle and the click
     * handler both read it, so initView must set it before calling them.
     */
    private var data: UnMessageModel? = null
    private var ivBack: ImageView? = null
    private var tvTopLeft: TextView? = null
    private var layoutTopTitle: ConstraintLayout? = null
    private var tvTitle: TextView? = null
    private var tvTime: TextView? = null
    private var tvGo: TextView? = null
    private var tvContent: TextView? = null

    override fun getLayoutId(): Int = R.layout.activity_message_detail

    override fun isShowTitleBar(): Boolean = false

    override fun isSetFitSystemWindow(): Boolean = false

    override fun initView() {
        data = intent?.getSerializableExtra("data") as UnMessageModel
        tvTitle = findViewById(R.id.tv_title)
        tvTime = findViewById(R.id.tv_time)
        tvGo = findViewById(R.id.tv_go)
        tvContent = findViewById(R.id.tv_content)
        // Type 1 hides the go button, and any other type, including null, shows it. This check
        // uses only the intent model and is not repeated after the detail loads.
        if (data?.type == 1) { //1为系统消息
            tvGo?.visibility = View.GONE
        } else {
            tvGo?.visibility = View.VISIBLE
        }

        initTitle()
        setListener()
    }

    override fun initData() {
        getMessageDetail()
    }

    override fun initObserver() {
        mViewModel?.getMessageDetailResult?.observe(this) {
            data = it
            tvTitle?.text = it.title
            tvTime?.text = it.createTime
            tvContent?.text = it.content
        }
    }

    private fun initTitle() {
        setStatusBar(false)
        tvTopLeft = findViewById(R.id.tv_top_title)
        ivBack = findViewById(R.id.iv_page_back)
        layoutTopTitle = findViewById(R.id.layout_top_title)
        layoutTopTitle?.setPadding(0, getStatusBarHeight(), 0, 0)

        tvTopLeft?.visibility = View.VISIBLE
        // The header text follows the same type rule as the go button: 1 gives the system message
        // label, and anything else gives the activity label.
        tvTopLeft?.text = if (data?.type == 1) "系统消息" else "活动消息"
        ivBack?.setOnClickListener { finish() }
    }

    private fun getMessageDetail() {
        // Only the id of the intent model is sent; a null model sends a null id.
        mViewModel?.getMessageDetail(PropDetailReq(data?.id))
    }

    private fun setListener() {
        findViewById<TextView>(R.id.tv_go)?.setOnClickListener {
            if (data?.jumpUrl?.startsWith("http") == true) {
                WebActivity.start(mContext, data?.jumpUrl, if (data?.type == 1) "系统消息" else "活动消息")
            } else {
                Util.bannerToAct(data?.jumpUrl,mContext)
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, data: UnMessageModel?) {
            val intent = Intent(context, MessageDetailActivity::class.java)
            // The model is stored as a Serializable extra under the key data, which is the key
            // initView reads back.
            intent.putExtra("data", data)
            context.startActivity(intent)
        }
    }
}
