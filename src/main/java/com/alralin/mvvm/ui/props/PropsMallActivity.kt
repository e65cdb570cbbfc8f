/*
 * Shows a list of props that can be pulled to refresh, together with the user's coin balance, and
 * opens a detail page when an item is tapped. initView sets up the title bar, refresh layout and
 * list, and registers a bus listener. initData asks MyViewModel for the prop list, and the
 * observers set in initObserver push each result into the adapter or the coin text. The wallet is
 * requested again on every onResume. The bus listener is removed in onDestroy, and it closes the
 * activity when an ExitActEvent names this class.
 */
package com.alralin.mvvm.ui.props

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bzy.jls.R
import com.calrolix.lib_core.base.activity.BaseMvvmActivity
import com.calrolix.lib_core.common.refresh.CustomRefreshLayout
import com.calrolix.lib_core.extension.safeGet
import com.alralin.bus.Bus
import com.alralin.bus.IBusListener
import com.alralin.bus.event.ExitActEvent
import com.alralin.mvvm.adapter.my.PropMallAdapter
import com.alralin.mvvm.common.EmptyDataView
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel
import com.scwang.smart.refresh.footer.ClassicsFooter

import kotlin.jvm.JvmStatic

class PropsMallActivity : BaseMvvmActivity<MyViewModel>() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, PropsMallActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_prop_mall
    }

    override fun isShowTitleBar(): Boolean {
        return false
    }

    override fun isSetFitSystemWindow(): Boolean {
        return false
    }

    private var layoutTopTitle: ConstraintLayout? = null
    private var tvTopLeft: TextView? = null
    private var tvCoin: TextView? = null
    private var ivBack: ImageView? = null
    private var layoutRefresh: CustomRefreshLayout? = null
    private var rv: RecyclerView? = null
    private var propMallAdapter: PropMallAdapter? = null

    override fun initView() {
        Bus.getInstance()
            .addListener(busListener)
        initTitleView()
        initRefreshLayout()
        initRv()
    }

    override fun initData() {
        getPropMallList()
    }

    override fun initObserver() {
        mViewModel.getPropListResult.observe(this) {
            // toMutableList hands the adapter a new list, and each result replaces the whole data
            // set; an empty result shows the EmptyDataView set in initRv.
            propMallAdapter?.setNewData(it.toMutableList())
        }
        mViewModel.getWalletDetailResult.observe(this) {
            tvCoin?.text = "${it.coin}"
        }
    }

    private fun initTitleView() {
        //设置沉浸式标题栏
        setStatusBar(false)
        tvTopLeft = findViewById(R.id.tv_top_title)
        ivBack = findViewById(R.id.iv_page_back)
        layoutTopTitle = findViewById(R.id.layout_top_title)
        // isSetFitSystemWindow returns false, so the content draws under the status bar; this top
        // padding of statusBarHeight pushes the title row below it.
        layoutTopTitle?.setPadding(0, statusBarHeight, 0, 0)
        tvTopLeft?.visibility = View.VISIBLE
        tvTopLeft?.text = "道具商城"
        tvCoin = findViewById(R.id.tv_coin)
        findViewById<LinearLayout>(R.id.layout_coin).visibility = View.VISIBLE
        ivBack?.setOnClickListener {
            finish()
        }
    }

    private fun initRefreshLayout() {
        layoutRefresh = findViewById(R.id.layout_refresh)
        layoutRefresh?.setRefreshFooter(ClassicsFooter(this))
        layoutRefresh?.setOnRefreshListener {
            getPropMallList()
            // The indicator closes as soon as the request starts, not when data arrives; the list
            // changes later through the getPropListResult observer.
            layoutRefresh?.finishRefresh()
        }
    }

    private fun initRv() {
        rv = findViewById(R.id.rv_playlet)
        // The adapter starts empty and is only filled by the observer in initObserver.
        propMallAdapter = PropMallAdapter(mutableListOf(), 2)
        rv?.adapter = propMallAdapter
        rv?.layoutManager = LinearLayoutManager(mContext)
        val noDataView = EmptyDataView(mContext)
        noDataView.setEmptyType(EmptyDataView.NoListData)
        propMallAdapter?.setEmptyView(noDataView)
        propMallAdapter?.setOnItemClickListener { adapter, view, position ->
            propMallAdapter?.data?.safeGet(position)?.let {
                PropsDetailActivity.start(mContext, it.id)
            }
        }
    }

    private fun getPropMallList(){
        mViewModel.getPropList()
    }

    /**
     * Keeping the listener as a single field lets removeListener in onDestroy receive the same
     * object that addListener got in initView.
     */
    private val busListener = IBusListener { event ->
        if (event is ExitActEvent) {
            // This compares the fully qualified class name, so only an ExitActEvent carrying
            // PropsMallActivity's name finishes this screen.
            if (event.className == this.javaClass.name) {
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.getInstance()
            .removeListener(busListener)
    }

    override fun onResume() {
        super.onResume()
        // The balance is fetched on each resume, so it is fetched again whenever the activity
        // returns to the foreground.
        getWalletInfo()
    }

    /**
     * 获取用户钱包
     */
    private fun getWalletInfo() {
        mViewModel?.getMyWalletInfo()
    }
}
