/*
 * Displays the wallet's coin balance and links to the buy and sell exchange screens. initView
 * looks up views, styles the balance box and sets click listeners. onResume asks the shared
 * MyViewModel for wallet info, and the observer on getWalletDetailResult writes the coin field
 * into tvCoin.
 */
package com.alralin.mvvm.ui.explore.exchanges

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bzy.jls.R
import com.calrolix.lib_core.base.activity.BaseMvvmActivity
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel
import com.alralin.utils.ShapeUtils

class ExchangesActivity : BaseMvvmActivity<MyViewModel>() {
    private var layoutTitle: RelativeLayout? = null
    private var layoutCoin: LinearLayout? = null
    private var ivBuy: ImageView? = null
    private var ivSell: ImageView? = null
    private var tvCoin:TextView? = null

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, ExchangesActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_exchanges
    }

    override fun initView() {
        ivBuy = findViewById(R.id.iv_buy)
        ivSell = findViewById(R.id.iv_sell)
        // initTitle also assigns tvCoin, so the coin text cannot be set until it has run.
        initTitle()
        setListener()
    }

    override fun initData() {

    }

    override fun initObserver() {
        // The observer is bound to this activity as lifecycle owner, so it stops updating the view
        // once the activity is destroyed.
        mViewModel?.getWalletDetailResult?.observe(this@ExchangesActivity) {
            tvCoin?.text = it.coin.toString()
        }
    }

    override fun isSetFitSystemWindow(): Boolean {
        return false
    }

    override fun isShowTitleBar(): Boolean {
        return false
    }

    private  fun initTitle() {
        setStatusBar(false)
        tvCoin = findViewById(R.id.tv_coin)
        layoutTitle = findViewById(R.id.layout_top)

        // Adds status bar height as top padding so the title row sits below the status bar.
        layoutTitle?.setPadding(0, getStatusBarHeight(), 0, 0)

        layoutCoin = findViewById(R.id.layout_coin)

        layoutCoin?.background = ShapeUtils.commonShape(
            mContext.resources.getColor(R.color.color_FF131313),
            6f,
            1f,
            mContext.resources.getColor(R.color.color_FF3C3C3C),
        )

    }

    private fun setListener() {
        // Back only finishes this activity, returning to whatever screen started it.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.iv_buy).setOnClickListener {
            ExchangesBuyActivity.start(mContext)
        }
        findViewById<ImageView>(R.id.iv_sell).setOnClickListener {
            ExchangesSellActivity.start(mContext)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads the balance on every resume, so it is fetched again after returning from the buy
        // or sell screen.
        getWalletInfo()
    }

    private fun getWalletInfo() {
        mViewModel?.getMyWalletInfo()
    }
}
