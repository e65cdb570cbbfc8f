/*
 * Shows the task center: it loads the welfare task list and the coin balance through MyViewModel
 * and shows the tasks that are not limited-time in WelfareTaskNormalView. Requests go out from
 * getTaskList, signInToday and receiveVip, and their results come back through the LiveData
 * observed in initObserver, which update the views. taskList keeps the latest full list so
 * showSignInDialog can find the sign-in task. A pull to refresh, a BuyVipEvent on the bus, a
 * sign-in result and a VIP-claim result all trigger getTaskList. The bus listener is added in
 * initDataView and removed in onDestroy.
 */
package com.alralin.mvvm.ui.my.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bzy.jls.R
import com.calrolix.lib_core.base.activity.BaseMvvmActivity
import com.calrolix.lib_core.common.refresh.CustomRefreshLayout
import com.calrolix.lib_core.util.DoubleCLickUtils
import com.calrolix.lib_core.util.ToastUtils
import com.alralin.bus.Bus
import com.alralin.bus.IBusListener
import com.alralin.bus.event.BuyVipEvent
import com.alralin.bus.event.WelfareCenterEvent
import com.alralin.mvvm.dialog.home.SignInDayDialog
import com.alralin.mvvm.model.response.WelfareTaskModel
import com.alralin.mvvm.ui.my.view.WelfareTaskNormalView
import com.alralin.mvvm.ui.vip_center.RechargeCoinActivity
import com.alralin.mvvm.ui.vip_center.RechargeVipActivity
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel
import com.scwang.smart.refresh.footer.ClassicsFooter

/**
 * 福利中心
 */
class WelfareCenterActivity : BaseMvvmActivity<MyViewModel>() {
    private var layoutTopTitle: ConstraintLayout? = null
    private var ivBack: ImageView? = null
    private var tvTopTitle: TextView? = null
    private var tvBalance: TextView? = null
    private var tvCoinRule: TextView? = null
    private var layoutRefresh: CustomRefreshLayout? = null
    private var taskNormalView: WelfareTaskNormalView? = null
    /**
     * Holds the latest full list, limited-time tasks included, and is replaced on each task-list
     * result.
     */
    private val taskList = mutableListOf<WelfareTaskModel>()

    /**
     * Any BuyVipEvent reloads both tasks and balance; other event types are ignored.
     */
    private val busListener = IBusListener { event ->
        when (event) {
            is BuyVipEvent -> {
                getTaskList()
            }
        }
    }

    override fun initView() {
        setStatusBar(false)
        // This runs before initRefreshLayout and initViewListener because they use layoutRefresh
        // and taskNormalView found here; without it their null-safe calls would silently skip.
        initDataView()
        initTitleView()
        initRefreshLayout()
        initViewListener()
    }

    /**
     * Both requests fire together, and their results arrive separately through
     * getWelfareTaskListResult and getWelfareCoinDetailResult.
     */
    private fun getTaskList() {
        mViewModel?.getWelfareTaskList()
        mViewModel?.getWelfareCoinDetail()
    }

    private fun signInToday() {
        // The outcome arrives through signInResult, which shows the dialog and reloads.
        mViewModel?.welfareTaskSignIn()
    }

    private fun initTitleView() {
        layoutTopTitle = findViewById(R.id.layout_top_title)
        ivBack = findViewById(R.id.iv_page_back)
        tvTopTitle = findViewById(R.id.tv_top_title)
        tvBalance = findViewById(R.id.tv_balance)
        tvCoinRule = findViewById(R.id.tv_coin_rule)

        tvTopTitle?.visibility = View.VISIBLE
        tvTopTitle?.text = "任务中心"

        layoutTopTitle?.setPadding(0, statusBarHeight, 0, 0)
        ivBack?.setOnClickListener { finish() }
        tvBalance?.setOnClickListener {
            // A fast repeat tap is dropped, so the recharge screen is not opened twice.
            if (DoubleCLickUtils.isFastDoubleClick(it)) {
                return@setOnClickListener
            }
            RechargeCoinActivity.start(mContext)
        }

        tvCoinRule?.setOnClickListener {
            if (DoubleCLickUtils.isFastDoubleClick(it)) {
                return@setOnClickListener
            }
            EntertainmentCoinCenterActivity.start(mContext)
        }
    }

    private fun initDataView() {
        Bus.getInstance().addListener(busListener)
        layoutRefresh = findViewById(R.id.layout_refresh)
        taskNormalView = findViewById(R.id.view_task_normal)
    }

    private fun initRefreshLayout() {
        layoutRefresh?.setRefreshFooter(ClassicsFooter(this))
        // A footer is set but load-more is off, and the load-more listener only closes the footer.
        layoutRefresh?.setEnableLoadMore(false)
        layoutRefresh?.setOnRefreshListener {
            getTaskList()
            // The indicator closes right after the requests are sent, not when their results
            // arrive.
            layoutRefresh?.finishRefresh()
        }

        layoutRefresh?.setOnLoadMoreListener {
            layoutRefresh?.finishLoadMore()
        }
    }

    private fun initViewListener() {
        taskNormalView?.setOnClickSignInListener {
            signInToday()
        }

        taskNormalView?.setOnClickSignInNoticeListener {
            showSignInDialog(false)
        }

        taskNormalView?.setOnClickLookPlayletListener {
            // This closes the screen and sends WelfareCenterEvent(true) for other listeners on the
            // bus; the buy-playlet listener does the same.
            finish()
            Bus.getInstance().sendEvent(WelfareCenterEvent(true))
        }

        taskNormalView?.setOnClickBuyPlayletListener {
            finish()
            Bus.getInstance().sendEvent(WelfareCenterEvent(true))
        }

        taskNormalView?.setOnClickInviteBuyTycoonCard {
            // A null task gives a null isComplete, which matches neither branch, so the click does
            // nothing.
            when (it?.isComplete) {
                //3-领取 2-去开通会员
                3 -> receiveVip()
                2 -> RechargeVipActivity.start(mContext)
            }
        }
    }

    /**
     * 显示签到dialog
     * @param isSignIn true-签到成功后显示 false-点击图标显示
     */
    private fun showSignInDialog(isSignIn: Boolean) {

        // Keeps the last task whose type is 1; stays null when there is none, and the dialog is
        // still shown with null.
        var signInTask: WelfareTaskModel? = null
        taskList.forEach {
            //1-签到
            if (it.type == 1) signInTask = it
        }

        if (isSignIn && signInTask != null) {
            // This changes the shared object in taskList, so the dialog shows the new count before
            // the reload. For example, signInDay 3 becomes 4, and a null signInDay stays null.
            signInTask?.signInDay = signInTask?.signInDay?.plus(1)
        }

        // showNow attaches the dialog at once, with an empty tag.
        SignInDayDialog.newInstance(signInTask, null).showNow(supportFragmentManager, "")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_welfare_center
    }

    override fun isSetFitSystemWindow(): Boolean {
        return false
    }

    override fun isShowTitleBar(): Boolean {
        return false
    }

    override fun initData() {
        getTaskList()
    }

    override fun initObserver() {

        mViewModel?.apply {
            getWelfareCoinDetailResult.observe(this@WelfareCenterActivity) {
                tvBalance?.text = "${it.allYlb} 金币"
            }

            // The whole list is stored in taskList, but only tasks whose isLimitedTime is not 1
            // reach the view. For example, flags 1, 0 and null put the last two on screen.
            getWelfareTaskListResult.observe(this@WelfareCenterActivity){
                taskList.clear()
                taskList.addAll(it)

                val limitedTaskList = arrayListOf<WelfareTaskModel>()
                val noLimitedTaskList = arrayListOf<WelfareTaskModel>()
                it.forEach {
                    //是否限时任务 1-是
                    when (it.isLimitedTime) {
                        1 -> {
                            limitedTaskList.add(it)
                        }
                        else -> noLimitedTaskList.add(it)
                    }
                }

                taskNormalView?.setTaskList(noLimitedTaskList)
            }

            signInResult.observe(this@WelfareCenterActivity) {
                // This runs before getTaskList, so the dialog reads the old list and adds the day
                // itself.
                showSignInDialog(true)
                getTaskList()
            }

            getWalletReceiveVipResult.observe(this@WelfareCenterActivity) {
                // The reload runs whatever the outcome; the toast shows only when the result is
                // true.
                getTaskList()
                if (it) ToastUtils.normal("领取成功")
            }
        }
    }

    /**领取tycoon卡*/
    private fun receiveVip() {
        // The result comes back through getWalletReceiveVipResult.
        mViewModel?.getReceiveVip()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the listener stops the bus from calling getTaskList on a destroyed activity.
        Bus.getInstance().removeListener(busListener)
    }
    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, WelfareCenterActivity::class.java))
        }
    }
}
