/*
 * Drives a coin recharge screen: a three-column grid of coin packages, wallet figures, and a
 * confirm button that leads through pay-method selection to payment. The view model is the only
 * data source; every request here is fire-and-forget, and results come back through the LiveData
 * observers registered in initObserver. The selected tile index is the shared state: it drives
 * showCheckItemInfo, which fills money and recreationBabyId, and these feed the pay-type request
 * and the purchase request. The intended order is config list loaded and item selected, then
 * confirm, then pay types, then dialog, then coinNewPay, then the payment result handled by the
 * stored payType.
 */
package com.alralin.mvvm.ui.vip_center

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bzy.jls.R
import com.calrolix.lib_core.base.fragment.refresh.RefreshMvvmFragment
import com.calrolix.lib_core.extension.safeGet
import com.calrolix.lib_core.storage.UserInfoUtil
import com.calrolix.lib_core.util.DataUtils
import com.calrolix.lib_core.util.DoubleCLickUtils
import com.calrolix.lib_core.util.OpenAppUtil
import com.calrolix.lib_core.util.ToastUtils
import com.alralin.bus.Bus
import com.alralin.bus.IBusListener
import com.alralin.bus.event.LoginEvent
import com.alralin.mvvm.adapter.home.EntrainmentNewCoinAdapter
import com.alralin.mvvm.dialog.my.BalanceBuyDialog
import com.alralin.mvvm.dialog.my.PayDialog
import com.alralin.mvvm.model.request.CoinPayTypeReq
import com.alralin.mvvm.model.request.EventTrackingAddReq
import com.alralin.mvvm.model.request.VipCoinPayReq
import com.alralin.mvvm.model.response.BindBankCardInfoModel
import com.alralin.mvvm.model.response.PayMode
import com.alralin.mvvm.model.response.PayTypeInfoModel
import com.alralin.mvvm.model.response.VipRechargeMoneyModel
import com.alralin.mvvm.ui.my.activity.EntertainmentCoinCenterActivity
import com.alralin.mvvm.ui.my.points.PointsDetailActivity
import com.alralin.mvvm.ui.my.view.BindAgreementView
import com.alralin.mvvm.ui.my.withdraw.NewWithdrawActivity
import com.alralin.mvvm.viewmodel.viewmodel.VipCenterViewModel
import com.alralin.view.GridSpacingItemDecoration
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * 充值金币中心
 */
class RechargeCoinCenterFragment : RefreshMvvmFragment<VipCenterViewModel>() {
    //当前选择充值的位置
    private var currentPosition: Int = 0
    /**
     * Kept in sync by the agreement view's callback and passed as-is into the pay dialog model;
     * nothing here blocks payment on it.
     */
    private var agreeAgreement: Boolean = false

    //当前选择的支付金额
    private var money: String? = null
    //商品id
    private var recreationBabyId: String? = null

    /**
     * Set from the dialog's purchase request just before coinNewPay, then read by the
     * newCoinPayResult observer to choose how the payment URL or result is handled.
     */
    private var payType: Int? = 1
    /**
     * Last commission value received from the view model, shown as a percentage in the recharge
     * tip text.
     */
    private var mCommission: String? = null
    private var checkPayType: Int = 1
    private var backCardId: String? = null
    /**
     * Empty listener, added in initView and removed in onDestroy, so its registration spans the
     * fragment's lifetime.
     */
    private val busListener = IBusListener { }

    companion object {
        private const val TAG = "请求-VipCenterNewCoinFragment=="
        @JvmStatic
        fun newInstance(): RechargeCoinCenterFragment {
            // The bundle carries no values; it only ensures arguments is non-null.
            val args = Bundle()
            val fragment = RechargeCoinCenterFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var rvCoin: RecyclerView? = null
    private var coinAdapter: EntrainmentNewCoinAdapter? = null
    private var tvCoin: TextView? = null
    private var tvBalance: TextView? = null
    //积分
    private var tvPoints: TextView? = null
    private var layoutCoin: RelativeLayout? = null
    private var layoutBalance: RelativeLayout? = null
    private var layoutPoints: RelativeLayout? = null
    private var btnConfirmPay: LinearLayout? = null
    private var tvPayPrice: TextView? = null
    private var viewAgreement: BindAgreementView? = null
    private var tvRechargeDesc: TextView? = null
    private var conVipRecharge: ConstraintLayout? = null
    private var balanceBuyDialog: BalanceBuyDialog? = null


    /**
     * Defaults to "0.00" and is replaced whenever wallet info arrives, falling back to "0.00" if
     * balance_2 is null.
     */
    private var mBalance = "0.00"
    private var checkBankCardInfo: BindBankCardInfoModel? = null


    override fun getChildViewLayoutId(): Int {
        return R.layout.fragment_vip_center_new_coin
    }

    override fun initView(mRootView: View?) {
        // Registration is paired with removeListener in onDestroy; adding it anywhere else would
        // unbalance that pair.
        Bus.getInstance().addListener(busListener)
        initDataView(mRootView)
        initRecycleView()
        initViewListener()

        //埋点
        eventAdd()

    }

    private fun initDataView(mRootView: View?) {
        rvCoin = mRootView?.findViewById(R.id.rv_coin)
        tvCoin = mRootView?.findViewById(R.id.tv_coin)
        tvBalance = mRootView?.findViewById(R.id.tv_balance)

        tvPoints = mRootView?.findViewById(R.id.tv_points)
        layoutCoin = mRootView?.findViewById(R.id.layout_coin)
        layoutBalance = mRootView?.findViewById(R.id.layout_balance)
        layoutPoints = mRootView?.findViewById(R.id.layout_points)
        btnConfirmPay = mRootView?.findViewById(R.id.btn_confirm)
        tvPayPrice = mRootView?.findViewById(R.id.tv_pay_price)
        viewAgreement = mRootView?.findViewById(R.id.view_agreement)
        tvRechargeDesc = mRootView?.findViewById(R.id.tv_recharge_desc)
        conVipRecharge = mRootView?.findViewById(R.id.con_vip_recharge)
    }
    private fun getWalletInfo() {
        mViewModel?.getMyWalletInfo()

    }

    //获取第三方提供的手续费
    private fun getServiceCharge() {
        mViewModel?.getCommission()
    }
    private fun getConfigList() {
        mViewModel?.getCoinConfigList()
    }

    private fun vipCoinPay(req: VipCoinPayReq){
        // The package id comes from the current selection, not from the dialog, so the request
        // always targets the tile chosen when the dialog was built or later.
        req.recreationBabyId = recreationBabyId
        mViewModel?.coinNewPay(req)
    }
    private fun vipBalancePay(req: VipCoinPayReq){
        // Same request path as vipCoinPay; the balance case differs only in how newCoinPayResult
        // treats payType 5.
        req.recreationBabyId = recreationBabyId
        mViewModel?.coinNewPay(req)
    }
    private fun eventAdd() {
        mViewModel?.eventTrackingAdd(EventTrackingAddReq(7, "进入充值金币页面"))
    }
    private fun initRecycleView() {
        val layoutManagerLinear = LinearLayoutManager(mContext).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        // Three columns, matching the span count passed to GridSpacingItemDecoration below.
        val layoutManager = GridLayoutManager(mContext, 3)
        coinAdapter = EntrainmentNewCoinAdapter(null)
        rvCoin?.layoutManager = layoutManager
        rvCoin?.addItemDecoration(GridSpacingItemDecoration(3, 20, false))
        rvCoin?.adapter = coinAdapter
        // A tap only moves the selection; it sends no request. For example, tapping the third tile
        // sets currentPosition to 2 and copies that item's price and id into money and
        // recreationBabyId.
        coinAdapter?.setOnItemClickListener { _, _, position ->
            currentPosition = position
            showCheckItemInfo()
        }
    }
    /**
     * 选中当前金币
     */
    private fun showCheckItemInfo() {
        // Runs after each list load as well as on taps. When no item is returned for
        // currentPosition, money falls back to "0.00" and recreationBabyId becomes null.
        val model: VipRechargeMoneyModel? = coinAdapter?.data?.safeGet(currentPosition)
        coinAdapter?.setCheckedPosition(currentPosition)
        rvCoin?.scrollToPosition(currentPosition)
        money = model?.price ?: "0.00"
        recreationBabyId = model?.id
    }
    private fun initViewListener() {
        layoutCoin?.setOnClickListener {
            if (DoubleCLickUtils.isFastDoubleClick(it)) return@setOnClickListener
            //金币明细
            EntertainmentCoinCenterActivity.start(mContext)
        }
        layoutBalance?.setOnClickListener {
            if (DoubleCLickUtils.isFastDoubleClick(it)) return@setOnClickListener
            //提现页面
            NewWithdrawActivity.start(mContext)
        }
        layoutPoints?.setOnClickListener {
            if (DoubleCLickUtils.isFastDoubleClick(it)) return@setOnClickListener
            //积分明细
            PointsDetailActivity.start(mContext)
        }
        viewAgreement?.onIsAgreeAgreementListener = {
            agreeAgreement = it
        }
        btnConfirmPay?.setOnClickListener {
            // A one-second debounce stops repeated taps from firing several pay-type requests.
            if (DoubleCLickUtils.isFastDoubleClick(it, 1000L)) return@setOnClickListener
            // Guests get a LoginEvent on the bus instead of a request; the pay flow only starts
            // for logged-in users.
            if (UserInfoUtil.isNotLogin()) {
                Bus.getInstance().sendEvent(LoginEvent(false))
            } else {
                getPayTypeList()
            }
        }
        conVipRecharge?.setOnClickListener {
            if (DoubleCLickUtils.isFastDoubleClick(it, 1000L)) return@setOnClickListener
            if (UserInfoUtil.isNotLogin()) {
                Bus.getInstance().sendEvent(LoginEvent(false))
            } else {
                RechargeVipActivity.start(mContext)
            }
        }
    }

    /**
     *
     * 展示支付的弹框
     */
    private fun showPayDialog(money: String?,payTypeList: List<PayTypeInfoModel>) {
        // Reads the same selected item as showCheckItemInfo to build the coin label, e.g. coin 100
        // becomes "100金币".
        val model: VipRechargeMoneyModel? = coinAdapter?.data?.safeGet(currentPosition)
        val payDialogModel = PayMode(
            agreeAgreement,
            money,
            "${model?.coin}金币",
            PayDialog.PayScene.BUY_COIN,
            payTypeList
        )
        val payDialog = PayDialog.newInstance(payDialogModel)
        payDialog.showNow(parentFragmentManager, "")
        // The listener stores payType first, because the result observer reads that field once
        // coinNewPay answers; a null request still overwrites payType with null.
        payDialog.onBuyListener = {
            payType = it?.payType
            it?.let { request ->
                if (request.payType == 5) {
                    vipBalancePay(request)
                } else {
                    vipCoinPay(request)
                }
            }
        }
    }


    //刷新数据
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // finishRefresh runs right after the request is sent, so the spinner stops before the new
        // list arrives.
        super.onRefresh(refreshLayout)
        refreshData()
        finishRefresh()
    }

    private fun refreshData() {
        // Resetting to 0 makes the list observer select the first package once the new config list
        // lands.
        currentPosition = 0
        getConfigList()
    }
    override fun initObserver() {
        mViewModel?.run {
            getCoinConfigListResult.observe(this@RechargeCoinCenterFragment) {
                // The list is set before showCheckItemInfo so the selection reads from the fresh
                // data.
                coinAdapter?.setList(it)
                showCheckItemInfo()
            }
            getWalletInfoResult.observe(this@RechargeCoinCenterFragment) {
                mBalance = it.balance_2?:"0.00"
                tvCoin?.text = "${DataUtils.formatNumber(it?.coin)}"
                tvBalance?.text = it?.allBalance
                tvPoints?.text = "${it?.points_2}"
            }
            newCoinPayResult.observe(this@RechargeCoinCenterFragment) {
                hideLoadingDialog()
                // A null payType ends handling here, after the loading dialog is already hidden.
                when (payType ?: return@observe) {
                    // Types 1 and 2 hand the returned payUrl to the system browser; mContext is
                    // cast to Activity for that call.
                    1 , 2 -> {
                        //使用系统浏览器打开支付链接
                        OpenAppUtil.openAppByBrowser(it?.payUrl, mContext as Activity)
                    }

                    // Balance payment completes in place, so the wallet is fetched again to show
                    // the new coin and balance figures.
                    5 -> {
                        ToastUtils.normal("充值成功")
                        balanceBuyDialog?.dismiss()
                        getWalletInfo()
                    }
                    3-> {
                        val payWebUrl = it?.payUrl ?: ""
                        // Type 3 opens the in-app pay page; payType cannot be null at this point,
                        // so the 3 fallback never applies.
                        PayWebActivity.toPayWebActivity(mContext, payType ?: 3, payWebUrl)
                    }
                }

            }
            serviceChargeResult.observe(this@RechargeCoinCenterFragment) {
                //记录第三方手续费
                mCommission = it
                // The tip text is built only here, so item 4 shows the commission once
                // serviceChargeResult has delivered a value.
                tvRechargeDesc?.text = "提示 :\n1、金币仅限应用内使用，充值成功不可退款、提现或转赠。\n2、如支付过程中当前使用的支付无法支付，可更新支付方式重试。\n3、支付完成实时到账，若有延迟到账请向客服反馈处理。\n4、使用余额兑换金币，平台收取${mCommission}% 手续费。\n"
            }
            // 获取支付方式列表
            getPayTypeListResult.observe(this@RechargeCoinCenterFragment) { payTypeList ->
                if (payTypeList.isNotEmpty()) {
                    // Uses the money last set by showCheckItemInfo, so the dialog shows the price
                    // of the tile selected at that moment.
                    showPayDialog(money,payTypeList)
                } else {
                    ToastUtils.normal("当前没有可用支付方式。")
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Wallet and commission are reloaded on every resume, such as after returning from a
        // browser payment, but only for logged-in users.
        if (UserInfoUtil.isLogin()) {
            //获取我的金币余额
            getWalletInfo()
            //获取第三方手续费
            getServiceCharge()
        }
        // The config list loads only while the adapter is empty, so returning to the screen keeps
        // the user's current selection.
        if ((coinAdapter?.data?.size ?: 0) < 1) {
            //获取金币配置
            refreshData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.getInstance().removeListener(busListener)
    }

    private fun getPayTypeList() {
        val coinPayTypeReq = CoinPayTypeReq()
        // A null recreationBabyId, when nothing is selected yet, sends a null id in the pay-type
        // request.
        coinPayTypeReq.id = recreationBabyId?.toInt()
        mViewModel?.getCoinPayTypeList(coinPayTypeReq)
    }

}
