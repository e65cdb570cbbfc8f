/*
 * Shows the user's own sell listings as a paged, pull-to-refresh list with a category filter and a
 * coin balance in the header. initView wires the views, and onResume loads page 1 and the wallet.
 * ViewModel LiveData results come back through initObserver, which replaces or appends rows
 * depending on pageNum. The shared pageNum and category fields shape every request built in
 * getOrderList, and refresh, a category pick and a finished cancel all reset pageNum to 1 first.
 * Cancelling a listing goes through a confirmation dialog, then the ViewModel, and the list
 * reloads when its result arrives.
 */
package com.alralin.mvvm.ui.explore.exchanges

import android.content.Context
import android.content.Intent
import android.view.Gravity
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
import com.calrolix.lib_core.dialog.CommonNoticeDialog
import com.calrolix.lib_core.extension.safeGet
import com.alralin.mvvm.adapter.explore.CategoryAdapter
import com.alralin.mvvm.adapter.explore.MySellOrderAdapter
import com.alralin.mvvm.common.EmptyDataView
import com.alralin.mvvm.model.request.CancelDebrisReq
import com.alralin.mvvm.model.request.SellOrderListReq
import com.alralin.mvvm.model.response.CategoryBean
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel
import com.alralin.utils.ShapeUtils
import com.scwang.smart.refresh.footer.ClassicsFooter

class MySellOrderListActivity : BaseMvvmActivity<MyViewModel>() {


    private var layoutTitle: ConstraintLayout? = null
    private var tvTopTitle: TextView? = null
    private var layoutCoin: LinearLayout? = null
    private var tvCoin: TextView? = null
    private var layoutRefresh: CustomRefreshLayout? = null
    private var rv: RecyclerView? = null
    /**
     * 1-based page last requested. The observer compares against it to choose replace or append,
     * so it must be set before getOrderList runs.
     */
    private var pageNum = 1
    /**
     * Starts at 0, which is not -1, so requests send type = 0 until a category is picked, and
     * getCheckList(0) offers all three options.
     */
    private var category = 0
    /**
     * Visibility flag for the category dropdown, flipped by the tv_category click.
     */
    private var isShowCategory = false
    private lateinit var adapter: MySellOrderAdapter
    private var tvCategory: TextView? = null
    private var tvPrice: TextView? = null
    private var categoryAdapter: CategoryAdapter? = null

    private var rvCategory: RecyclerView? = null


    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, MySellOrderListActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_sell_order_list
    }

    override fun isSetFitSystemWindow(): Boolean {
        return false
    }

    override fun initView() {
        // These two are looked up before setTxtBg, which styles their backgrounds.
        tvCategory = findViewById(R.id.tv_category)
        tvPrice = findViewById(R.id.tv_price)
        initTitle()
        setTxtBg()
        initRv()
        initRefresh()
        initRvCategory()
        setListener()

    }

    override fun initObserver() {
        mViewModel?.apply {

            getSellOrderListResult.observe(this@MySellOrderListActivity) {
                // Page 1 replaces the list and later pages append. For example, refreshing after
                // page 3 resets pageNum to 1, so the result overwrites the rows.
                if (1 == pageNum) {
                    adapter.setList(it)
                } else {
                    adapter.addData(it)
                }
                // An empty page turns load-more off. Any non-empty page, even one shorter than the
                // page size of 10, leaves it on.
                if (it.isNotEmpty()) {
                    layoutRefresh?.setEnableLoadMore(true)
                } else {
                    layoutRefresh?.setEnableLoadMore(false)
                }
                // The empty placeholder is installed only when no rows are loaded at all.
                if (adapter.data.size < 1) {
                    val emptyView = EmptyDataView(mContext)
                    emptyView.setEmptyType(EmptyDataView.NoListData5)
                    adapter.setEmptyView(emptyView)
                }
            }
            // Reloads from page 1 so the cancelled listing's state is refetched instead of
            // appended.
            cancelSellDebrisResult.observe(this@MySellOrderListActivity) {
                pageNum = 1
                getOrderList()
            }
            getWalletDetailResult.observe(this@MySellOrderListActivity) {
                tvCoin?.text = it.coin.toString()
            }

        }
    }

    private fun initTitle() {
        setStatusBar(false)
        tvCoin = findViewById(R.id.tv_coin)
        tvTopTitle = findViewById(R.id.tv_top_title)
        tvTopTitle?.text = "我的出售"
        layoutTitle = findViewById(R.id.layout_top)
        layoutTitle?.setPadding(0, getStatusBarHeight(), 0, 0)
        layoutCoin = findViewById(R.id.layout_coin)
        layoutCoin?.visibility = View.VISIBLE
    }

    private fun setTxtBg() {
        tvCategory?.background =
            ShapeUtils.commonShape(
                mContext.resources.getColor(R.color.color_802C2C2C),
                3f,
                1f,
                mContext.resources.getColor(R.color.color_FF707070)
            )
        tvPrice?.background =
            ShapeUtils.commonShape(
                mContext.resources.getColor(R.color.color_802C2C2C),
                3f,
                1f,
                mContext.resources.getColor(R.color.color_FF707070)
            )
    }

    private fun setListener() {
        findViewById<ImageView>(R.id.iv_page_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_trade_history).setOnClickListener {
            MyOrderListActivity.start(mContext)
        }
        findViewById<TextView>(R.id.tv_category).setOnClickListener {
            setCheckViewStatus(!isShowCategory)
        }
    }

    private fun initRvCategory() {
        rvCategory = findViewById(R.id.rv_category)
        rvCategory?.layoutManager = LinearLayoutManager(mContext)
        categoryAdapter = CategoryAdapter(getCheckList(category))
        rvCategory?.adapter = categoryAdapter
        // A pick stores the id, or 0 if no item exists at that position, shows its name, hides the
        // dropdown and reloads from page 1.
        categoryAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = categoryAdapter?.data?.safeGet(position)
            category = item?.id ?: 0
            tvCategory?.text = item?.name
            this@MySellOrderListActivity.setCheckViewStatus(false)
            pageNum = 1
            getOrderList()
        }
    }

    private fun setCheckViewStatus(isShow: Boolean) {
        this.isShowCategory = isShow
        if (isShow) {
            // The options are rebuilt from the current category each time, so the selected one is
            // left out.
            categoryAdapter?.setList(getCheckList(category))
            rvCategory?.visibility = View.VISIBLE
        } else {
            rvCategory?.visibility = View.GONE
        }
    }

    private fun initRefresh() {
        layoutRefresh = findViewById(R.id.layout_refresh)
        layoutRefresh?.setRefreshFooter(ClassicsFooter(this))
        layoutRefresh?.setOnRefreshListener {
            pageNum = 1
            getOrderList()
            // finishRefresh is called right after the request is issued, so the indicator stops
            // before the data arrives.
            layoutRefresh?.finishRefresh()
        }

        layoutRefresh?.setOnLoadMoreListener {
            // Increments before the request so getOrderList reads the new page number.
            pageNum++
            getOrderList()
            // As with refresh, load-more is ended without waiting for the response.
            layoutRefresh?.finishLoadMore()
        }
    }

    private fun initRv() {
        rv = findViewById(R.id.rv)
        adapter = MySellOrderAdapter(mutableListOf())
        rv?.layoutManager = LinearLayoutManager(mContext)
        rv?.adapter = adapter
        // Each row's cancel action passes that listing's id into the confirmation dialog.
        adapter.onCancelSellListener = { showTips(it) }
    }

    override fun initData() {

    }

    private fun getOrderList() {
        val req = SellOrderListReq()
        req.pageNum = pageNum
        // The page size is fixed at 10, and saleType is always 1 for this list.
        req.pageSize = 10
        req.saleType = 1
        // -1 means all categories, so no type filter is sent
        if (category != -1) {
            req.type = category
        }
        mViewModel?.getSellMyOrderList(req)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen. It reloads from page 1, so the result replaces the
        // list rather than appending the current page again.
        pageNum = 1
        getOrderList()
        getWalletInfo()
    }

    private fun showTips(id: Int?) {
        val dialog = CommonNoticeDialog.newInstance()
        dialog.setContent("是否确认取消出售！")
        dialog.setTitleVisible(true)
        dialog.setContentGravity(Gravity.CENTER_HORIZONTAL)
        // The dialog is shown synchronously under an empty tag.
        dialog.showNow(this.supportFragmentManager, "")
        // Only the right button cancels. The id captured by showTips is sent in a CancelDebrisReq.
        dialog.onClickRightBtn = {
            cancelSellDebrisToUse(id)
        }
    }

    private fun cancelSellDebrisToUse(id: Int?) {
        val req = CancelDebrisReq()
        req.id = id
        mViewModel?.cancelSellDebrisToUse(req)
    }

    override fun isShowTitleBar(): Boolean {
        return false
    }

    // Category options other than the currently selected one
    private fun getCheckList(id: Int): MutableList<CategoryBean> {
        val data: MutableList<CategoryBean> = ArrayList()
        // Example: with category 2, the list holds id 3 and id -1, and with the initial 0 it holds
        // 3, 2 and -1.
        if (3 != id) {
            data.add(CategoryBean(3, "仙石"))
        }
        if (2 != id) {
            data.add(CategoryBean(2, "仙晶"))
        }
        if (-1 != id) {
            data.add(CategoryBean(-1, "全部"))
        }
        return data
    }

    private fun getWalletInfo() {
        mViewModel?.getMyWalletInfo()
    }

}
