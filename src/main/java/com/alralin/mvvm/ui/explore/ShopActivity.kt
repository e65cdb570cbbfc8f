/*
 * Store hub screen that shows the user's coin balance and opens either the VIP recharge screen or
 * the props mall. Each onResume asks the shared view model for wallet info, and the observer
 * writes wallet.coin into the top-bar coin text. initTitle pads the top bar by the status bar
 * height, reveals the coin row and wires the back arrow to finish.
 */
package com.alralin.mvvm.ui.explore

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bzy.jls.R
import com.calrolix.lib_core.base.activity.BaseMvvmActivity
import com.alralin.mvvm.ui.props.PropsMallActivity
import com.alralin.mvvm.ui.vip_center.RechargeVipActivity
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel

/**
 * 商城页面
 */
class ShopActivity : BaseMvvmActivity<MyViewModel>() {

    private var tvCoin: TextView? = null

    private var layoutTitle: ConstraintLayout? = null

    private var ivVip: ImageView? = null

    private var ivProp: ImageView? = null

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, ShopActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_shop

    override fun isShowTitleBar(): Boolean = false

    override fun isSetFitSystemWindow(): Boolean {
        return false
    }

    override fun initData() {

    }

    override fun initView() {
        tvCoin = findViewById(R.id.tv_coin)
        ivVip = findViewById(R.id.iv_vip)
        ivProp = findViewById(R.id.iv_prop)
        initTitle()
        setListener()
    }

    override fun initObserver() {
        mViewModel?.let { vm ->
            vm.getWalletDetailResult.observe(this, { wallet ->
                tvCoin?.text = wallet.coin.toString()
            })
        }
    }

    private fun initTitle() {
        setStatusBar(false)

        // tvCoin is already looked up in initView; this looks up the same id again.
        tvCoin = findViewById(R.id.tv_coin)

        layoutTitle = findViewById(R.id.layout_top)

        layoutTitle?.setPadding(0, getStatusBarHeight(), 0, 0)

        // The coin row is made visible here so the balance written by the observer can be seen.
        findViewById<LinearLayout>(R.id.layout_coin).visibility = View.VISIBLE

        findViewById<ImageView>(R.id.iv_page_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_top_title)?.text = "商城"
    }

    private fun setListener() {
        ivVip?.setOnClickListener {
            RechargeVipActivity.start(mContext)
        }

        ivProp?.setOnClickListener {
            PropsMallActivity.start(mContext)
        }
    }


    /**
     * The balance is refreshed on every resume, so coins spent in the VIP or props screens show up
     * on return.
     */
    override fun onResume() {
        super.onResume()
        getWalletInfo()
    }

    private fun getWalletInfo(){
        mViewModel?.getMyWalletInfo()
    }
}
