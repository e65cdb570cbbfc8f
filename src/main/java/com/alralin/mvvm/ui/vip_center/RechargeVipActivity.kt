/*
 * Shows the VIP purchase screen with one pager page for each VIP config the view model returns.
 * initView registers a bus listener, binds the title and pager, and attaches an adapter built over
 * mFragments. Each onResume, and each BuyVipEvent, asks the view model for the config list again.
 * The observer then rebuilds the fragment list, tells the adapter it changed and jumps to the page
 * of the user's current VIP entry. The listener is removed in onDestroy.
 */
package com.alralin.mvvm.ui.vip_center

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.bzy.jls.R
import com.calrolix.lib_core.base.activity.BaseMvvmActivity
import com.calrolix.lib_core.viewpager.MyPagerAdapter2
import com.alralin.bus.Bus
import com.alralin.bus.IBusListener
import com.alralin.bus.event.BuyVipEvent
import com.alralin.mvvm.viewmodel.viewmodel.VipCenterViewModel

/**
 * 开通/升级 vip
 */
class RechargeVipActivity : BaseMvvmActivity<VipCenterViewModel>() {
    private var layoutTopTitle: ConstraintLayout? = null
    private var ivBack: ImageView? = null
    private var tvTopTitle: TextView? = null
    private var viewPager2: ViewPager2? = null
    private var viewPageAdapter : MyPagerAdapter2?=null

    /**
     * initViewPager hands this same list object (cast, not copied) to the adapter, and the
     * observer clears and refills it before calling notifyDataSetChanged.
     */
    private var mFragments : MutableList<Fragment> = arrayListOf();

    override fun isSetFitSystemWindow(): Boolean {
        return false
    }


    override fun isShowTitleBar(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_recharge_vip
    }


    override fun initView() {
        setStatusBar(false)
        Bus.getInstance().addListener(busListener)
        initTitleView()
        initViewPager()
    }

    private fun initTitleView() {
        layoutTopTitle = findViewById(R.id.layout_top_title)
        ivBack = findViewById(R.id.iv_page_back)
        tvTopTitle = findViewById(R.id.tv_top_title)
        viewPager2 = findViewById(R.id.view_pager2)
        layoutTopTitle?.setPadding(0,getStatusBarHeight(),0,0)
        tvTopTitle?.text = "我的会员"
        tvTopTitle?.visibility = View.VISIBLE
        ivBack?.setOnClickListener {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads the config every time the screen comes back to the foreground, so a purchase
        // made elsewhere shows up here.
        initVipData()
    }

    private fun initViewPager() {
        viewPageAdapter = MyPagerAdapter2(supportFragmentManager, lifecycle, mFragments as ArrayList<Fragment>)
        viewPager2?.setAdapter(viewPageAdapter)
    }

    override fun initObserver() {
        mViewModel?.getVipConfigListResult?.observe(this, {
            mFragments.clear()
            // Stays -1 if no entry is marked VIP. When more than one is, the last wins: for
            // [false, true, true] it ends at 2.
            var vipIndex = -1
            it.forEachIndexed { index, vipConfigListModel ->
                if (vipConfigListModel.isVip == true) vipIndex = index
                mFragments.add(RechargeVipFragmentV3.newInstance(vipConfigListModel))
            }
            viewPageAdapter?.notifyDataSetChanged()
            // false jumps straight to the VIP page without the scroll animation.
            viewPager2?.setCurrentItem(vipIndex,false)
        })
    }

    private fun initVipData() {
        mViewModel?.getVipConfigList()
    }

    override fun initData() {

    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, RechargeVipActivity::class.java))
        }
    }

    /**
     * A finished VIP purchase anywhere on the bus triggers a reload, so the pages show the new
     * status.
     */
    private val busListener = IBusListener { event ->
        if (event is BuyVipEvent) {
            initVipData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops events from reaching this destroyed activity and drops the bus's
        // reference to it.
        Bus.getInstance().removeListener(busListener)
    }


}
