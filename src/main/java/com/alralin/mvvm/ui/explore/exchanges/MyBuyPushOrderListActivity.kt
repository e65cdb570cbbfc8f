/*
 * Shows the user's own buy-request orders in a paged, pull-to-refresh list, with a category
 * filter, a confirm-then-cancel action on each row and a wallet coin figure in the header. Every
 * list load goes through getOrderList, which reads the shared pageNum and category fields. The
 * list observer then reads pageNum again to decide whether to replace or append rows. Refresh,
 * picking a category, a successful cancel and onResume all reset pageNum to 1 before requesting,
 * while load-more increments it. onResume also requests the wallet info shown in tvCoin.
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
import com.alralin.mvvm.adapter.explore.MyBuyPushOrderAdapter
import com.alralin.mvvm.common.EmptyDataView
import com.alralin.mvvm.model.request.CancelDebrisReq
import com.alralin.mvvm.model.request.SellOrderListReq
import com.alralin.mvvm.model.response.CategoryBean
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel
import com.alralin.utils.ShapeUtils
import com.scwang.smart.refresh.footer.ClassicsFooter

class MyBuyPushOrderListActivity : BaseMvvmActivity<MyViewModel>() {
    private var rv: RecyclerView? = null
    private var rvCategory: RecyclerView? = null
    private var adapter: MyBuyPushOrderAdapter? = null
    private var categoryAdapter: CategoryAdapter? = null
    /**
     * Page to request next; the observer reads it when results arrive, and 1 means the response
     * replaces the list.
     */
    private var pageNum = 1
    private var tvCategory: TextView? = null
    private var isShowCategory = false
    /**
     * Starts at 0, which matches none of the options in getCheckList, so early loads send type 0
     * and the picker offers all three choices.
     */
    private var category = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_my_buy_push_order_list
    }

    override fun isSetFitSystemWindow(): Boolean {
        return false
    }

    override fun isShowTitleBar(): Boolean {
        return false
    }

    override fun initView() {
        tvCategory = findViewById(R.id.tv_category)
        // tvPrice and tvCategory are bound here, before setTxtBg styles them.
        tvPrice = findViewById(R.id.tv_price)
        initTitle()
        setTxtBg()
        initRv()
        initRefresh()
        initRvCategory()
        setListener()
    }

    override fun initData() {}
    override fun initObserver() {
        mViewModel?.getSellOrderListResult?.observe(this) {
            // The page is judged when the result arrives, so pageNum must still hold the page that
            // was requested.
            if (pageNum == 1) {
                adapter?.setList(it)
            } else adapter?.addData(it)

            // Load-more stays on while pages return rows. For example, a page of 4 rows keeps it
            // on, and the next page, if empty, turns it off.
            if (it.size > 0) layoutRefresh?.setEnableLoadMore(true) else layoutRefresh?.setEnableLoadMore(
                false
            )
            // The empty view is only attached when the adapter holds no rows after the update.
            if ((adapter?.data?.size ?: 0) < 1) {
                val emptyView = EmptyDataView(mContext)
                emptyView.setEmptyType(EmptyDataView.NoListData5)
                adapter?.setEmptyView(emptyView)
            }
        }

        mViewModel?.cancelBuyPushResult?.observe(this) {
            pageNum = 1
            getOrderList()
        }

        mViewModel?.getWalletDetailResult?.observe(this) {
            tvCoin?.text = it?.coin.toString()
        }
    }

    private var tvCoin: TextView? = null
    private var tvTopTitle: TextView? = null
    private var layoutTitle: ConstraintLayout? = null
    private var layoutCoin: LinearLayout? = null
    private var layoutRefresh: CustomRefreshLayout? = null
    private var tvPrice: TextView? = null
    private fun initTitle() {
        setStatusBar(false)
        tvCoin = findViewById(R.id.tv_coin)
        tvTopTitle = findViewById(R.id.tv_top_title)
        tvTopTitle?.text = "我的求购"
        layoutTitle = findViewById(R.id.layout_top)
        // The activity does not fit system windows, so the title bar is pushed down by the status
        // bar height.
        layoutTitle?.setPadding(0, getStatusBarHeight(), 0, 0)
        layoutCoin = findViewById(R.id.layout_coin)
        layoutCoin?.visibility = View.VISIBLE
    }

    private fun setTxtBg() {
        tvCategory?.background = ShapeUtils.commonShape(
            mContext!!.resources.getColor(R.color.color_802C2C2C),
            3f, 1f, mContext!!.resources.getColor(R.color.color_FF707070)
        )

        tvPrice?.background = ShapeUtils.commonShape(
            mContext!!.resources.getColor(R.color.color_802C2C2C),
            3f, 1f, mContext!!.resources.getColor(R.color.color_FF707070)
        )
    }

    private fun setListener() {
        findViewById<ImageView>(R.id.iv_page_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_trade_history).setOnClickListener {
            MyOrderListActivity.start(
                mContext!!
            )
        }

        findViewById<TextView>(R.id.tv_category).setOnClickListener {
            // Each tap flips the picker between shown and hidden.
            setCheckViewStatus(!isShowCategory)
        }
    }

    private fun initRefresh() {
        layoutRefresh = findViewById(R.id.layout_refresh)
        layoutRefresh?.setRefreshFooter(ClassicsFooter(this))
        layoutRefresh?.setOnRefreshListener {
            pageNum = 1
            getOrderList()
            // finishRefresh is called right after the request is issued rather than from the
            // observer.
            layoutRefresh?.finishRefresh()
        }

        layoutRefresh?.setOnLoadMoreListener {
            // Incremented before the request, so the observer sees a page above 1 and appends.
            pageNum += 1
            getOrderList()
            layoutRefresh?.finishLoadMore()
        }
    }

    private fun initRvCategory() {
        rvCategory = findViewById(R.id.rv_category)
        rvCategory?.layoutManager = LinearLayoutManager(mContext)
        categoryAdapter = CategoryAdapter(getCheckList(category).toMutableList())
        rvCategory?.adapter = categoryAdapter
        categoryAdapter?.setOnItemClickListener { _, _, position ->
            val bean = categoryAdapter?.data?.safeGet(position)
            // A null bean leaves category at 0.
            category = bean?.id ?: 0
            tvCategory?.text = bean?.name
            setCheckViewStatus(false)
            pageNum = 1
            getOrderList()
        }
    }

    private fun setCheckViewStatus(isShow: Boolean) {
        isShowCategory = isShow
        if (isShow) {
            // The options are rebuilt on every open, so they leave out whichever category is
            // currently selected.
            categoryAdapter?.setList(getCheckList(category))
            rvCategory?.visibility = View.VISIBLE
        } else {
            rvCategory?.visibility = View.GONE
        }
    }

    private fun initRv() {
        rv = findViewById(R.id.rv)
        adapter = MyBuyPushOrderAdapter(mutableListOf())
        rv?.layoutManager = LinearLayoutManager(mContext)
        rv?.adapter = adapter
        // A row's cancel action passes its order id to showTips, which asks for confirmation
        // before anything is sent.
        adapter?.onCancelBuyPushListener = { showTips(it) }
    }

    private fun getOrderList() {
        val req = SellOrderListReq()
        req.pageNum = pageNum
        // Each request asks for 10 rows per page.
        req.pageSize = 10
        req.saleType = 2

        // Choosing 2 sends type 2. Choosing -1 (all) leaves type unset, so that request carries no
        // category.
        if (category != -1) req.type = category

        mViewModel?.getSellMyOrderList(req)
    }

    /**
     * This runs on every resume, including the first start, and reloads from page 1, so coming
     * back after load-more replaces the list rather than appending the current page again.
     */
    override fun onResume() {
        super.onResume()
        pageNum = 1
        getOrderList()
        getWalletInfo()
    }

    private fun showTips(id: Int?) {
        val dialog = CommonNoticeDialog.newInstance()
        dialog.setContent("是否确认取消求购！")
        dialog.setTitleVisible(true)
        dialog.setContentGravity(Gravity.CENTER_HORIZONTAL)
        dialog.showNow(supportFragmentManager, "")
        // The cancel request is sent only from the right button. Its result observer then reloads
        // from page 1.
        dialog.onClickRightBtn = {
            cancelBuyPush(id)
        }
    }

    private fun cancelBuyPush(id: Int?) {
        val req = CancelDebrisReq()
        req.id = id
        mViewModel?.cancelBuyPush(req)
    }

    // Category options, leaving out the one currently selected
    private fun getCheckList(id: Int): List<CategoryBean> {
        // With category 2 the options are 3 then -1, and with -1 they are 3 then 2.
        val list = mutableListOf<CategoryBean>()
        if (id != 3) list.add(CategoryBean(3, "仙石"))
        if (id != 2) list.add(CategoryBean(2, "仙晶"))
        if (id != -1) list.add(CategoryBean(-1, "全部"))

        return list
    }

    private fun getWalletInfo() {
        mViewModel?.getMyWalletInfo()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // Starts this screen from any Context. The intent carries no extras, because filter
            // and paging state begin fresh in the new activity.
            val starter = Intent(context, MyBuyPushOrderListActivity::class.java)
            context.startActivity(starter)
        }
    }
}
