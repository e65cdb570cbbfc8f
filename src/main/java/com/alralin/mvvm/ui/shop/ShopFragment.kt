/*
 * Shows two entry images, one opening VIP recharge and one opening the props mall, under a title
 * bar that shows the coin balance. initView finds the images, sets up the title through initTitle,
 * and then attaches the click listeners. The balance is requested from MyViewModel on every
 * onResume. The getWalletDetailResult observer writes each result's coin into tvCoin.
 */
package com.alralin.mvvm.ui.shop

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bzy.jls.R
import com.calrolix.lib_core.base.fragment.BaseMvvmFragment
import com.alralin.mvvm.ui.props.PropsMallActivity
import com.alralin.mvvm.ui.vip_center.RechargeVipActivity
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel
import com.alralin.utils.ShapeUtils

import kotlin.jvm.JvmStatic

/**
 * 商城页面
 */
class ShopFragment : BaseMvvmFragment<MyViewModel>() {

    private var ivVip: ImageView? = null
    private var ivProp: ImageView? = null

    private var tvCoin: TextView? = null
    private var layoutTitle: RelativeLayout? = null
    private var layoutCoin: LinearLayout? = null

    companion object {
        @JvmStatic
        fun newInstance(): ShopFragment {
            val fragment = ShopFragment()
            val args = Bundle()
            // The arguments Bundle stays empty; nothing here reads keys from it.
            fragment.arguments = args
            return fragment
        }
    }


    override fun getLayoutRes(): Int {
        return R.layout.fragment_shop
    }

    override fun initView(mRootView: View?) {
        ivVip = mRootView?.findViewById(R.id.iv_vip)
        ivProp = mRootView?.findViewById(R.id.iv_prop)
        initTitle(mRootView)
        setListener()
    }

    override fun initObserver() {
        // The fragment is the lifecycle owner, so updates only arrive while it is active; the safe
        // calls skip observing when mViewModel is null.
        mViewModel?.getWalletDetailResult?.observe(this) {
            tvCoin?.text = "${it.coin}"
        }
    }


    private fun setListener() {
        ivVip?.setOnClickListener {
            RechargeVipActivity.start(mContext)
        }
        ivProp?.setOnClickListener {
            PropsMallActivity.start(mContext)
        }

    }

    private fun initTitle(mRootView: View?) {
        tvCoin = mRootView?.findViewById(R.id.tv_coin)
        layoutTitle = mRootView?.findViewById(R.id.layout_top)
        // Top padding of statusBarHeight keeps the title row below the status bar.
        layoutTitle?.setPadding(0, statusBarHeight, 0, 0)
        layoutCoin =  mRootView?.findViewById(R.id.layout_coin)
        // The coin box background is built in code from two color resources through ShapeUtils
        // instead of a drawable resource.
        layoutCoin?.background = ShapeUtils.commonShape(
            mContext.resources.getColor(R.color.color_FF131313),
            6f,
            1f,
            mContext.resources.getColor(R.color.color_FF3C3C3C)
        )
    }

    override fun onResume() {
        super.onResume()
        // The wallet is requested each time the fragment resumes, so the balance is fetched again
        // after returning from the pages opened here.
        getWalletInfo()
    }

    /**
     * 获取用户钱包
     */
    private fun getWalletInfo() {
        mViewModel?.getMyWalletInfo()
    }
}
