/*
 * Shows the user's tycoon cards as a swipeable ViewPager2 of CrocodileItemFragment pages, plus two
 * wallet counters, all fed by MyViewModel LiveData. Requests go out through getTycoonCardList and
 * getWalletInfo, and initObserver turns each result into pages or counter text. pageNum is shared
 * state: pull-to-refresh and the give and buy bus events reset it to 1, and swiping to the
 * second-to-last page raises it. The observer reads pageNum to decide between replacing and
 * appending pages. The bus listener is added in initView and removed in onDestroy.
 */
package com.alralin.mvvm.ui.my.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2

import com.bzy.jls.R
import com.calrolix.lib_core.base.activity.BaseMvvmActivity
import com.calrolix.lib_core.common.refresh.CustomRefreshLayout
import com.calrolix.lib_core.util.ToastUtils
import com.calrolix.lib_core.viewpager.MyPagerAdapter2
import com.alralin.bus.Bus
import com.alralin.bus.IBusListener
import com.alralin.bus.event.BuyCrocodileEvent
import com.alralin.bus.event.FeedSuccessEvent
import com.alralin.bus.event.GiveCrocodileEvent
import com.alralin.mvvm.common.EmptyDataView
import com.alralin.mvvm.dialog.my.CrocodileDebrisSynthesisDialog
import com.alralin.mvvm.dialog.my.CrocodileSynthesisSuccessDialog
import com.alralin.mvvm.dialog.my.RuleDialog
import com.alralin.mvvm.model.request.MyDebrisListReq
import com.alralin.mvvm.ui.my.fragment.CrocodileItemFragment
import com.alralin.mvvm.ui.my.view.MyAnimView
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel

/**
 * 我的-娱乐大亨
 */
class NewMyEntertainmentTycoonActivity : BaseMvvmActivity<MyViewModel>() {

    /**
     * Launch helper that builds an explicit intent for this activity with no extras.
     */
    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, NewMyEntertainmentTycoonActivity::class.java))
        }
    }

    private var tvDebrisNum: TextView? = null
    private var layoutTopTitle: ConstraintLayout? = null
    private var viewPager2: ViewPager2? = null
    private var viewPageAdapter: MyPagerAdapter2? = null
    private var layoutRefresh: CustomRefreshLayout? = null
    private var emptyLayout: EmptyDataView? = null
    /**
     * Backing list shared with MyPagerAdapter2; the observer clears and appends to it in place, so
     * the adapter must be notified after each change.
     */
    private var mFragments: MutableList<Fragment> = mutableListOf()

    private var btuRight: ImageView? = null
    private var btuLeft: ImageView? = null
    private var ivTitleTopRight: ImageView? = null

    private var pageNum = 1 //页码
    /**
     * Set from the last response: true only when that page returned at least 10 rows.
     */
    private var isLoadMore = false //是否可以加载更多


    private var tvStone: TextView? = null
    private var tvImmortal: TextView? = null
    /**
     * Give and buy events change which cards are owned, so they reload the list from page 1; a
     * feed event only changes balances, so just the wallet is refetched.
     */
    private val busListener: IBusListener =
        IBusListener { event ->
            when (event) {
                //赠送成功
                is GiveCrocodileEvent -> {
                    pageNum = 1
                    getTycoonCardList()
                }
                //购买成功
                is BuyCrocodileEvent -> {
                    pageNum = 1
                    getTycoonCardList()
                }
                //喂食成功
                is FeedSuccessEvent -> {
                    getWalletInfo()
                }
            }
        }


    override fun getLayoutId(): Int = R.layout.activity_new_my_entertainment

    override fun isSetFitSystemWindow(): Boolean = false

    override fun isShowTitleBar(): Boolean = false

    override fun initView() {
        initTitleView()
        initAction()

        initViewPager2()
        initRefresh()


        // Paired with removeListener in onDestroy, since the listener captures this activity.
        Bus.getInstance().addListener(busListener)


    }


    private fun initTitleView() {
        setStatusBar(false)
        btuRight = findViewById(R.id.btu_right)
        btuLeft = findViewById(R.id.btu_left)
        ivTitleTopRight = findViewById(R.id.iv_about)
        layoutRefresh = findViewById(R.id.custom_container)

        val topTitle: TextView? = findViewById(R.id.tv_top_title)
        layoutTopTitle = findViewById(R.id.layout_title)
        tvDebrisNum = findViewById(R.id.tv_debris_num)
        // Top padding equal to the status bar height keeps the title below the status bar, because
        // fit-system-window is turned off.
        layoutTopTitle?.setPadding(0, getStatusBarHeight(), 0, 0)

        topTitle?.let {
            it.text = "我的神灵"
            it.visibility = View.VISIBLE
        }


        tvStone = findViewById(R.id.tv_stone)
        tvImmortal = findViewById(R.id.tv_immortal)
        findViewById<LinearLayout>(R.id.layout_prop).visibility = View.VISIBLE


    }

    private fun initAction() {
        findViewById<ImageView>(R.id.iv_page_back).setOnClickListener { finish() }

        ivTitleTopRight?.setOnClickListener {
            RuleDialog.newInstance(
                "功能介绍",
                getString(R.string.entertainment_tycoon_rule)
            ).showNow(supportFragmentManager, "")
        }

        //娱乐大亨碎片合成
        btuLeft?.setOnClickListener {
            showDialogCrocodileDialog()
        }

        //娱乐大亨祭炼
        btuRight?.setOnClickListener {
            // The right button starts no feature and only shows a toast.
            ToastUtils.normal("功能即将上线，敬请期待。")
        }
    }

    private fun initViewPager2() {
        viewPager2 = findViewById(R.id.view_pager2)
        // The adapter holds the same list instance as mFragments; the cast works because
        // mutableListOf returns an ArrayList.
        viewPageAdapter = MyPagerAdapter2(supportFragmentManager, lifecycle, mFragments as ArrayList<Fragment>)

        viewPager2?.adapter = viewPageAdapter

        //监听是否滚到倒数第二个了
        viewPager2?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                // Prefetch rule: with 10 pages loaded, selecting position 8 requests the next
                // page, but only if the last response was full.
                if (position == mFragments.size - 2 && isLoadMore) {
                    pageNum++
                    getTycoonCardList()
                }

            }
        })

        emptyLayout = findViewById(R.id.emptyLayout)
        emptyLayout?.setEmptyType(EmptyDataView.NoListData5)
    }

    private fun initRefresh() {
        layoutRefresh?.setOnRefreshListener {
            pageNum = 1
            getTycoonCardList()
            // finishRefresh runs right after the request is sent, so the spinner stops without
            // waiting for the result.
            layoutRefresh?.finishRefresh()
        }
        // Paging is driven by the ViewPager2 callback instead of the refresh layout's load-more.
        layoutRefresh?.setEnableLoadMore(false)

    }


    override fun initData() {
        getTycoonCardList()
        getWalletInfo()


    }

    override fun initObserver() {
        mViewModel?.let {
            it.getMyTycoonCardListResult.observe(this, Observer {
                // A null result is handled as an empty page.
                val rows = it?.rows ?: listOf()

                // Page 1 replaces everything: old pages are dropped and the adapter notified
                // before the new ones are added.
                if (pageNum == 1) {
                    mFragments.clear()
                    viewPageAdapter?.notifyDataSetChanged()
                }

                rows.forEachIndexed { index, tycoonInfoItemModel ->
                    mFragments.add(CrocodileItemFragment.newInstance(1, tycoonInfoItemModel, (pageNum - 1) * 10 + index + 1))

                }

                // After a fresh load with at least two cards, the pager opens on the second page
                // without animation.
                if (pageNum == 1 && mFragments.size >= 2) {
                    viewPager2?.setCurrentItem(1, false)
                }
                viewPageAdapter?.notifyDataSetChanged()

                // With no cards the pager is hidden and the empty view and top-right button are
                // shown; with cards the top-right button is hidden.
                if (mFragments.size == 0) {
                    viewPager2?.visibility = View.GONE
                    emptyLayout?.visibility = View.VISIBLE
                    ivTitleTopRight?.visibility = View.VISIBLE
                } else {
                    viewPager2?.visibility = View.VISIBLE
                    emptyLayout?.visibility = View.GONE
                    ivTitleTopRight?.visibility = View.GONE
                }


                // A short page, for example 7 rows, gives false, so the scroll callback stops
                // asking for more.
                isLoadMore = rows.size >= 10
            })

            it.getWalletDetailResult.observe(this, Observer {
                tvStone?.text = it.unSaleCrystalNum.toString()
                tvImmortal?.text = it.unSaleCrocodileDebris.toString()
            })

        }
    }


    /**
     * 获取列表
     */
    private fun getTycoonCardList() {
        // Only the current pageNum is set on the request.
        val req = MyDebrisListReq()
        req.pageNum = pageNum
        mViewModel?.getMyTycoonCardList(req)
    }


    /**
     * 获取钱包
     */

    private fun getWalletInfo() {
        mViewModel?.getMyWalletInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.getInstance().removeListener(busListener)
    }


    /**
     * 娱乐大亨碎片合成弹框
     */

    private var isSynthesisSuccess: Boolean? = false

    private fun showDialogCrocodileDialog() {
        val dialog = CrocodileDebrisSynthesisDialog.newInstance()
        dialog.showNow(supportFragmentManager, "")

        // The callback is attached after showNow; on a result, balances are refetched and the
        // result dialog is shown with that result.
        dialog.setOnSynthesisResult {
            this.isSynthesisSuccess = it
            getWalletInfo()
            showDialogCrocodileSynthesis()
        }
    }

    /**
     * 显示合成弹框
     */
    private fun showDialogCrocodileSynthesis() {
        // Asset name and fixed string handed to MyAnimView.VideoInfo for the result dialog.
        val videoInfo = MyAnimView.VideoInfo("synthesis.mp4", "2d07daf09ec66453bfe9b7f8ba86f5ff")

        val dialog = CrocodileSynthesisSuccessDialog.newInstance(isSynthesisSuccess ?: false, videoInfo)
        dialog.showNow(supportFragmentManager, "")


    }

}
