/*
 * Shows a paged market list of exchange offers, with a category filter and a price sort, and a
 * wallet coin balance in the header. Every list request goes through loadListData, which builds a
 * SellListReq from the shared pageNum, isSorting, isAsc and category fields. The getSellListResult
 * observer reads pageNum to decide whether the returned page replaces the list or is appended to
 * it. Category picks, sort taps, pull-to-refresh and successful dialog actions all reset pageNum
 * to 1 before reloading. The wallet balance is requested on every resume and after each successful
 * dialog action.
 */
package com.alralin.mvvm.ui.explore.exchanges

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
import com.calrolix.lib_core.util.DoubleCLickUtils
import com.alralin.mvvm.adapter.explore.CategoryAdapter
import com.alralin.mvvm.adapter.explore.ExploreAdapter
import com.alralin.mvvm.common.EmptyDataView
import com.alralin.mvvm.dialog.exchanges.DialogCategory
import com.alralin.mvvm.dialog.exchanges.SellBuyPushDialog
import com.alralin.mvvm.dialog.exchanges.SellDialog
import com.alralin.mvvm.model.request.SellListReq
import com.alralin.mvvm.model.response.CategoryBean
import com.alralin.mvvm.model.response.ExchangesData
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel
import com.alralin.utils.ShapeUtils
import com.scwang.smart.refresh.footer.ClassicsFooter

class ExchangesBuyActivity : BaseMvvmActivity<MyViewModel>() {

    //交易所 -求购市场

    private var layoutRefresh: CustomRefreshLayout? = null
    private var rv: RecyclerView? = null
    private var exploreAdapter: ExploreAdapter? = null

    private var tvCategory: TextView? = null
    private var tvPrice: TextView? = null

    private var rvCategory: RecyclerView? = null
    private var categoryAdapter: CategoryAdapter? = null

    private var pageNum = 1
    private var isAsc = true
    private var isSorting = false
    /**
     * Starts at 0, which loadListData sends as the type filter like any value other than -1.
     */
    private var category = 0

    private var tvTopTitle: TextView? = null
    private var tvCoin: TextView? = null
    private var layoutTitle: ConstraintLayout? = null
    private var layoutCoin: LinearLayout? = null

    private var isShowCategory = false

    /**
     * The order matters: tvCategory and tvPrice are looked up first because setTxtBg and the click
     * listeners use them.
     */
    override fun initView() {
        tvCategory = findViewById(R.id.tv_category)
        tvPrice = findViewById(R.id.tv_price)

        initRv()
        initRefresh()

        //设置 按钮背景
        setTxtBg()
        initTitle()
        initRvCategory()
        setListener()
    }

    override fun initData() {
        loadListData()
    }

    override fun initObserver() {
        // pageNum is read when the result arrives, so every caller must set it before calling
        // loadListData.
        mViewModel?.getSellListResult?.observe(this, {
            if (pageNum == 1) {
                exploreAdapter?.setList(it)
            } else {
                exploreAdapter?.addData(it)
            }

            // Load-more is turned off only when a page comes back empty, so a short final page
            // still allows one more request.
            if (it.isNotEmpty()) {
                layoutRefresh?.setEnableLoadMore(true)
            } else {
                layoutRefresh?.setEnableLoadMore(false)
            }
            val list = exploreAdapter?.data ?: mutableListOf()
            // The empty view is set only when the whole adapter list is empty, not just the latest
            // page.
            if (list.isEmpty()) {
                val emptyView = EmptyDataView(mContext)
                emptyView.setEmptyType(EmptyDataView.NoListData5)
                exploreAdapter?.setEmptyView(emptyView)
            }
        })

        mViewModel?.getWalletDetailResult?.observe(this, {
            tvCoin?.text = it.coin.toString()
        })
    }

    private fun initRvCategory() {
        rvCategory = findViewById(R.id.rv_category)
        rvCategory?.layoutManager = LinearLayoutManager(mContext)
        categoryAdapter = CategoryAdapter(getCheckList(category))
        rvCategory?.adapter = categoryAdapter
        // Picking a category hides the dropdown and reloads from page 1. If the position is out of
        // range, category falls back to 0 and the label text is set to null.
        categoryAdapter?.setOnItemClickListener { adapter, view, position ->
            val list = categoryAdapter?.data
            val bean = if (categoryAdapter == null || list == null) {
                null
            } else {
                list.safeGet(position)
            }
            category = bean?.id ?: 0
            tvCategory?.text = bean?.name
            setCheckViewStatus(false)
            pageNum = 1
            loadListData()
        }
    }

    //设置分类 状态
    private fun setCheckViewStatus(isShow: Boolean) {
        isShowCategory = isShow
        if (isShow) {
            categoryAdapter?.setList(getCheckList(category))
            rvCategory?.visibility = View.VISIBLE
        } else {
            rvCategory?.visibility = View.GONE
        }
    }

    private fun initTitle() {
        setStatusBar(false)
        tvTopTitle = findViewById(R.id.tv_top_title)
        tvTopTitle?.text = "求购"
        tvCoin = findViewById(R.id.tv_coin)

        layoutTitle = findViewById(R.id.layout_top)
        // Fit-system-window is off, so the header is padded by the status bar height to keep it
        // below the bar.
        layoutTitle?.setPadding(0, getStatusBarHeight(), 0, 0)

        layoutCoin = findViewById(R.id.layout_coin)
        layoutCoin?.visibility = View.VISIBLE
    }

    //设置按钮背景色
    private fun setTxtBg() {
        tvCategory?.background = ShapeUtils.commonShape(
            mContext.resources.getColor(R.color.color_802C2C2C),
            3F, 1F, mContext.resources.getColor(R.color.color_FF707070)
        )
        tvPrice?.background = ShapeUtils.commonShape(
            mContext.resources.getColor(R.color.color_802C2C2C),
            3F, 1F, mContext.resources.getColor(R.color.color_FF707070)
        )
    }

    private fun setListener() {
        findViewById<ImageView>(R.id.iv_page_back).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.iv_buy_stone).setOnClickListener {
            showSelectBuyPushDialog()
        }
        findViewById<ImageView>(R.id.iv_delegation).setOnClickListener {
            //委托列表
            MyBuyPushOrderListActivity.start(mContext)
        }
        findViewById<TextView>(R.id.tv_trade_history).setOnClickListener {
            //个人交易记录
            MyOrderListActivity.start(mContext)
        }
        // The first tap turns sorting on in ascending order, and later taps flip the direction.
        // Sorting is never turned off again, so once enabled every request carries orderBy.
        findViewById<TextView>(R.id.tv_price).setOnClickListener {
            if (!isSorting) {
                isSorting = true
                isAsc = true
            } else {
                isAsc = !isAsc
            }
            if (isAsc) {
                tvPrice?.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.icon_exchanges_up, 0
                )
            } else {
                tvPrice?.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.icon_exchanges_down, 0
                )
            }
            pageNum = 1
            loadListData()
        }
        findViewById<TextView>(R.id.tv_category).setOnClickListener {
            setCheckViewStatus(!isShowCategory)
        }
    }

    private fun initRv() {
        rv = findViewById(R.id.rv)
        exploreAdapter = ExploreAdapter(null)
        rv?.layoutManager = LinearLayoutManager(mContext)
        exploreAdapter?.setType(2)
        rv?.adapter = exploreAdapter
        exploreAdapter?.setOnItemClickListener { adapter, view, position ->
            if (DoubleCLickUtils.isFastDoubleClick(view)) return@setOnItemClickListener
            val bean: ExchangesData? = if (exploreAdapter == null || exploreAdapter?.data == null) {
                null
            } else {
                exploreAdapter?.data!!.safeGet(position)
            }
            bean?.let {
                // An item with a null debrisType opens the dialog with type 2.
                showSellBuyPushDialog(it.debrisType ?: 2, it)
            }
        }
    }

    private fun initRefresh() {
        layoutRefresh = findViewById(R.id.layout_refresh)
        layoutRefresh?.setRefreshFooter(ClassicsFooter(this))
        layoutRefresh?.setOnRefreshListener {
            // Both refresh and load-more close the category dropdown before loading.
            setCheckViewStatus(false)
            pageNum = 1
            loadListData()
            // The spinner is dismissed right after the request is sent, not when the data arrives.
            layoutRefresh?.finishRefresh()
        }
        layoutRefresh?.setOnLoadMoreListener {
            setCheckViewStatus(false)
            pageNum++
            loadListData()
            layoutRefresh?.finishLoadMore()
        }
    }

    private fun loadListData() {
        val req = SellListReq()
        req.saleType = 2
        req.pageNum = pageNum
        req.pageSize = 10
        if (isSorting) {
            // isAsc is sent only together with orderBy, so unsorted requests use the server's
            // default order.
            req.isAsc = isAsc
            req.orderBy = "unitPrice"
        }
        // -1 means all categories, so no type filter
        if (category != -1) req.type = category
        mViewModel?.sellList(req)
    }

    override fun getLayoutId() = R.layout.activity_exchanges_buy

    override fun isSetFitSystemWindow() = false

    override fun isShowTitleBar() = false

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, ExchangesBuyActivity::class.java))
        }
    }

    //选择 求购 仙石，仙晶 弹窗
    private fun showSelectBuyPushDialog() {
        // Selection 1 opens the buy dialog with type 3; any other selection opens it with type 4.
        val dialog = DialogCategory.newInstance(1)
        dialog.showNow(supportFragmentManager, "")
        dialog.onSelectListener = {
            if (it == 1) {
                showBuyPushDialog(3)
            } else {
                showBuyPushDialog(4)
            }
        }
    }

    //求购弹窗
    private fun showBuyPushDialog(type: Int) {
        val dialog = SellDialog.newInstance(type)
        dialog.showNow(supportFragmentManager, "")
        // The listener is attached after showNow, so the dialog must not report success before it
        // is assigned.
        dialog.buyPushSuccessListener = {
            buyPushSuccess()
        }
    }

    //售卖 求购 弹窗
    private fun showSellBuyPushDialog(type: Int, bean: ExchangesData) {
        val dialog = SellBuyPushDialog.newInstance(type, bean)
        dialog.showNow(supportFragmentManager, "")
        dialog.sellBuyPushSuccess = {
            buyPushSuccess()
        }
    }

    //成功后重新获取列表和钱包信息
    private fun buyPushSuccess() {
        // Reloads from page 1 so the list reflects the new order, then refreshes the balance shown
        // in tvCoin.
        pageNum = 1
        loadListData()
        getWalletInfo()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the balance every time the screen returns to the foreground, including the
        // first time it is shown.
        getWalletInfo()
    }

    private fun getWalletInfo() {
        mViewModel?.getMyWalletInfo()
    }

    /**
     * Returns the three categories minus the one whose id matches. For example, id 3 gives [2, -1]
     * and id 0 gives [3, 2, -1], because 0 matches none of them.
     */
    private fun getCheckList(id: Int): MutableList<CategoryBean> {
        val list = mutableListOf<CategoryBean>()
        if (id != 3) {
            list.add(CategoryBean(3, "仙石"))
        }
        if (id != 2) {
            list.add(CategoryBean(2, "仙晶"))
        }
        if (id != -1) {
            list.add(CategoryBean(-1, "全部"))
        }
        return list
    }

}
