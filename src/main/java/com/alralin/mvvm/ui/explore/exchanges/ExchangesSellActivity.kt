/*
 * Shows a paged list of items for sale, filtered by category and optionally sorted by unit price,
 * plus the user's coin balance, and opens dialogs to buy a listed item or to put one up for sale.
 * The filter state lives in the fields category, isSorting, isAsc and pageNum, and every reload
 * goes through loadListData, which turns that state into a SellListReq for the view model. The
 * sell-list observer then replaces or appends adapter rows according to pageNum. The wallet
 * balance is requested on each resume and again after a buy or sell succeeds.
 */
package com.alralin.mvvm.ui.explore.exchanges

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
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
import com.alralin.mvvm.dialog.exchanges.BuyDialog
import com.alralin.mvvm.dialog.exchanges.DialogCategory
import com.alralin.mvvm.dialog.exchanges.SellDialog
import com.alralin.mvvm.model.request.SellListReq
import com.alralin.mvvm.model.response.CategoryBean
import com.alralin.mvvm.model.response.ExchangesData
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel
import com.alralin.utils.ShapeUtils
import com.scwang.smart.refresh.footer.ClassicsFooter

class ExchangesSellActivity : BaseMvvmActivity<MyViewModel>() {

    private var rv: RecyclerView? = null

    private var rvCategory: RecyclerView? = null

    private var tvCoin: TextView? = null

    private var layoutCoin: LinearLayout? = null

    private var layoutRefresh: CustomRefreshLayout? = null

    private var exploreAdapter: ExploreAdapter? = null

    private var categoryAdapter: CategoryAdapter? = null

    private var layoutTitle: ConstraintLayout? = null

    private var tvTopTitle: TextView? = null

    private var tvCategory: TextView? = null

    private var tvPrice: TextView? = null

    /**
     * Only sent with the request while isSorting is true.
     */
    private var isAsc: Boolean = true

    private var isShowCategory = false

    /**
     * Stays false until the price header is first tapped, so requests carry no orderBy before
     * that, and nothing turns it back off.
     */
    private var isSorting: Boolean = false

    /**
     * Holds 3, 2 or -1 once a category is picked. It starts at 0, so the first request sends type
     * 0 and the chooser lists all three entries.
     */
    private var category = 0

    /**
     * One-based page index. Every reload that should replace the list sets it back to 1 first,
     * because the observer reads it to choose between setList and addData.
     */
    private var pageNum = 1

    companion object {
        @JvmStatic
        fun start(context: Context) =
            context.startActivity(Intent(context, ExchangesSellActivity::class.java))
    }

    override fun getLayoutId(): Int = R.layout.activity_exchanges_sell

    /**
     * tvCategory and tvPrice are looked up before setTxtBg and setListener use them. initTitle
     * assigns tvCoin, which the wallet observer writes to.
     */
    override fun initView() {
        tvCategory = findViewById(R.id.tv_category)
        tvPrice = findViewById(R.id.tv_price)
        initRv()
        initRefresh()
        setTxtBg()
        initTitle()
        initRvCategory()
        setListener()
    }

    override fun initData() {
        loadListData()
    }


    override fun initObserver() {
        mViewModel?.run {
            getSellListResult.observe(this@ExchangesSellActivity) {

                // The choice uses pageNum's value when the result is delivered, not when the
                // request was made.
                if (pageNum == 1) {
                    exploreAdapter?.setList(it)
                } else {
                    exploreAdapter?.addData(it)
                }

                // Load-more turns off after an empty page, for example when page 3 returns
                // nothing, and turns back on after the next non-empty one.
                if (it.isNotEmpty()) {
                    layoutRefresh?.setEnableLoadMore(true)
                } else {
                    layoutRefresh?.setEnableLoadMore(false)
                }
                // The empty view is attached only when the adapter holds no rows after this
                // update.
                val countSize: Int = exploreAdapter?.data?.size ?: 0
                if (countSize < 1) {
                    exploreAdapter?.setEmptyView(EmptyDataView(mContext).apply {
                        setEmptyType(EmptyDataView.NoListData5)
                    })
                }
            }

            getWalletDetailResult.observe(this@ExchangesSellActivity) {
                tvCoin?.text = "${it.coin}"
            }
        }
    }

    override fun isShowTitleBar(): Boolean {
        return false
    }

    override fun isSetFitSystemWindow(): Boolean {
        return false
    }

    private fun initTitle() {
        setStatusBar(false)
        tvCoin = findViewById(R.id.tv_coin)
        tvTopTitle = findViewById(R.id.tv_top_title)

        tvTopTitle?.text = "出售"

        layoutTitle = findViewById(R.id.layout_top)
        // Top padding equal to the status bar height keeps the title row below the status bar.
        layoutTitle?.let {
            it.setPadding(0, getStatusBarHeight(), 0, 0)
        }

        layoutCoin = findViewById(R.id.layout_coin)

        layoutCoin?.visibility = View.VISIBLE
    }

    private fun initRvCategory() {
        rvCategory = findViewById(R.id.rv_category)
        rvCategory?.layoutManager = LinearLayoutManager(mContext)
        categoryAdapter = CategoryAdapter(getCheckList(category))
        rvCategory?.adapter = categoryAdapter
        // If safeGet yields nothing, category falls back to 0 and the label is set to null.
        categoryAdapter?.setOnItemClickListener { _, _, position ->
            val data = categoryAdapter?.data?.safeGet(position)
            category = data?.id ?: 0
            tvCategory?.text = data?.name
            setCheckViewStatus(false)
            pageNum = 1
            loadListData()
        }
    }

    /**
     * The list is rebuilt on every open so the chooser leaves out whichever category is now
     * selected.
     */
    private fun setCheckViewStatus(show: Boolean) {
        isShowCategory = show
        if (show) {
            categoryAdapter?.setList(getCheckList(category))
            rvCategory?.isVisible = true
        } else {
            rvCategory?.isVisible = false
        }
    }

    private fun setTxtBg() {
        val categoryBg = ShapeUtils.commonShape(
            mContext.resources.getColor(R.color.color_802C2C2C),
            3f, 1f,
            mContext.resources.getColor(R.color.color_FF707070)
        )

        val priceBg = ShapeUtils.commonShape(
            mContext.resources.getColor(R.color.color_802C2C2C),
            3f, 1f,
            mContext.resources.getColor(R.color.color_FF707070)
        )

        tvCategory?.background = categoryBg
        tvPrice?.background = priceBg
    }


    private fun setListener() {
        findViewById<ImageView>(R.id.iv_page_back).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.iv_sell_stone).setOnClickListener {
            showSelectSellDialog()
        }
        findViewById<ImageView>(R.id.iv_delegation).setOnClickListener {
            MySellOrderListActivity.start(mContext)
        }
        findViewById<TextView>(R.id.tv_trade_history).setOnClickListener {
            MyOrderListActivity.start(mContext)
        }
        findViewById<TextView>(R.id.tv_price).setOnClickListener {
            // The first tap turns sorting on in ascending order, and later taps flip the
            // direction: tap 1 ascending, tap 2 descending, tap 3 ascending.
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

            // A new sort order restarts from page 1 so existing rows aren't mixed with differently
            // ordered ones.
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
        exploreAdapter?.setType(1)
        rv?.adapter = exploreAdapter
        exploreAdapter?.setOnItemClickListener { _, view, position ->
            if (DoubleCLickUtils.isFastDoubleClick(view)) {
                return@setOnItemClickListener
            }
            exploreAdapter?.data?.safeGet(position)?.let {
                showBuyDialog(it)
            }
        }
    }

    private fun initRefresh() {
        layoutRefresh = findViewById(R.id.layout_refresh)
        layoutRefresh?.setRefreshFooter(ClassicsFooter(this))
        layoutRefresh?.setOnRefreshListener {
            pageNum = 1
            loadListData()
            // The refresh indicator is closed right after the request is issued, not when the
            // result arrives.
            layoutRefresh?.finishRefresh()
        }
        layoutRefresh?.setOnLoadMoreListener {
            // Pages are appended in sequence: after pages 1 and 2 are loaded, the next pull asks
            // for page 3 and the observer adds its rows.
            pageNum += 1
            loadListData()
            layoutRefresh?.finishLoadMore()
        }
    }

    private fun showSelectSellDialog() {
        val dialog = DialogCategory.newInstance(2)

        // The dialog is committed synchronously and the listener is attached afterwards. The
        // chosen value is forwarded as the type for SellDialog.
        dialog.showNow(supportFragmentManager, "")
        dialog.onSelectListener = {
            showSellDialog(it)
        }
    }

    private fun showSellDialog(type: Int) {
        val sellDialog = SellDialog.newInstance(type)
        sellDialog.showNow(supportFragmentManager, "")
        sellDialog.sellSuccessListener = {
            // Reloads from page 1, where the new listing shows, in place of the pages loaded.
            pageNum = 1
            loadListData()
            getWalletInfo()
        }
    }

    private fun showBuyDialog(bean: ExchangesData) {
        val buyDialog = BuyDialog.newInstance(bean)
        buyDialog.showNow(supportFragmentManager, "")
        // A purchase reloads the list from page 1 and refreshes the balance.
        buyDialog.buySuccess = {
            buySuccess()
            getWalletInfo()
        }
    }

    private fun buySuccess() {
        pageNum = 1
        loadListData()
    }

    private fun loadListData() {
        // Every request asks for sale type 1 with a fixed page size of 10.
        val req = SellListReq()
        req.saleType = 1
        req.pageNum = pageNum
        req.pageSize = 10
        // Sort fields are sent only after sorting has been enabled. Otherwise the request keeps
        // whatever defaults SellListReq has.
        if (isSorting) {
            req.isAsc = isAsc
            req.orderBy = "unitPrice"
        }
        // -1 means all categories, so no type filter is sent
        if (category != -1) {
            req.type = category
        }
        mViewModel?.sellList(req)
    }

    override fun onResume() {
        // Refreshing here also updates the balance after returning from the order screens opened
        // in setListener.
        super.onResume()
        getWalletInfo()
    }

    private fun getWalletInfo() {
        mViewModel?.getMyWalletInfo()
    }

    // Builds the category choices, leaving out the one currently selected
    private fun getCheckList(id: Int): MutableList<CategoryBean> {
        // Entries are added in the order 3, 2, -1, minus the selected id. For example, id 2 gives
        // [3, -1], while id 0 gives all three.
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
