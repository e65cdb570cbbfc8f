/*
 * Shows the recharge-centre screen: a custom title bar with a back button above a ViewPager2 that
 * holds a single RechargeCoinCenterFragment. initView sets up the status bar, then wires the title
 * views, looks up the pager and finally fills it, and start() is the way other screens open it.
 * The initData and initObserver hooks are left empty, so the view model is never queried here.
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
import com.alralin.mvvm.viewmodel.viewmodel.VipCenterViewModel

class RechargeCoinActivity : BaseMvvmActivity<VipCenterViewModel>() {

    private var layoutTopTitle: ConstraintLayout? = null
    private var ivBack: ImageView? = null
    private var tvTopTitle: TextView? = null
    private var viewPager: ViewPager2? = null


    override fun isSetFitSystemWindow(): Boolean {
        return false
    }

    override fun isShowTitleBar(): Boolean {
        return false
    }


    override fun initView() {
        setStatusBar(false)
        initTitleView()
        initDataView()
        // initDataView must run first, because it is what assigns viewPager; if the order were
        // swapped, every viewPager?. call in initViewPager would quietly do nothing.
        initViewPager()

    }


    private fun initTitleView() {
        layoutTopTitle = findViewById(R.id.layout_top_title)
        ivBack = findViewById(R.id.iv_page_back)
        tvTopTitle = findViewById(R.id.tv_top_title)
        tvTopTitle?.visibility = View.VISIBLE
        tvTopTitle?.text = "我的钱包"
        // Adds top padding equal to the status bar height so the title row sits below the status
        // bar.
        layoutTopTitle?.setPadding(0,getStatusBarHeight(),0,0)
        ivBack?.setOnClickListener {
            finish()
        }
    }

    private fun initDataView() {
        viewPager = findViewById(R.id.view_pager2)
    }

    private val mFragments = ArrayList<Fragment>()
    private fun initViewPager() {
        // Clearing first means a second call rebuilds the list instead of adding another fragment.
        mFragments.clear()
        mFragments.add(RechargeCoinCenterFragment.newInstance())
        viewPager?.setAdapter(MyPagerAdapter2(supportFragmentManager, lifecycle, mFragments))
        // Swiping is turned off; with one page there is nothing to swipe to anyway.
        viewPager?.setUserInputEnabled(false);
        viewPager?.isNestedScrollingEnabled = true;
        // ViewPager2 only accepts an offscreen limit of at least 1 (or the default constant), so
        // the single fragment here gives a valid limit of 1.
        viewPager?.offscreenPageLimit = mFragments.size
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_recharge_coin
    }

    override fun initData() {

    }

    override fun initObserver() {
    }


    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, RechargeCoinActivity::class.java))
        }
    }

}
