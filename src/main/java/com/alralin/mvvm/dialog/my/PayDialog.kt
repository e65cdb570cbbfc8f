/*
 * Bottom-sheet checkout for a purchase described by a PayMode: it shows the amount, pay methods
 * and the matching agreement, and loads the service charge and wallet balance through
 * VipCenterViewModel. It turns the confirm tap into a VipCoinPayReq handed to onBuyListener. A
 * confirm tap passes a login check, then an agreement check (or a notice dialog that accepts it),
 * then reaches pay(), which splits on the selected pay type. Type 5 goes through a
 * BalanceBuyDialog and a balance check before the request is built, while every other type builds
 * it at once with the chosen bank card id. After calling the listener, the dialog dismisses
 * itself.
 */
package com.alralin.mvvm.dialog.my

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bzy.jls.R
import com.calrolix.lib_core.base.dialog.BaseMvvmBottomSheetDialog
import com.calrolix.lib_core.dialog.CommonNoticeDialog
import com.calrolix.lib_core.storage.UserInfoUtil
import com.calrolix.lib_core.util.DoubleCLickUtils
import com.calrolix.lib_core.util.ToastUtils
import com.alralin.bus.Bus
import com.alralin.bus.event.LoginEvent
import com.alralin.mvvm.model.request.VipCoinPayReq
import com.alralin.mvvm.model.response.BalanceBuyMode
import com.alralin.mvvm.model.response.BindBankCardInfoModel
import com.alralin.mvvm.model.response.PayMode
import com.alralin.mvvm.ui.home.view.NewTycoonPayMethodView
import com.alralin.mvvm.ui.my.view.BindAgreementView
import com.alralin.mvvm.ui.my.view.VipRechargeBindAgreementView
import com.alralin.mvvm.viewmodel.viewmodel.VipCenterViewModel

class PayDialog : BaseMvvmBottomSheetDialog<VipCenterViewModel>(){

    enum class PayScene(val type:Int){
        BUY_COIN(1),
        BUY_VIP(2)
    }

    companion object {
        @JvmStatic
        fun newInstance(data: PayMode): PayDialog {
            return PayDialog().apply {
                arguments = Bundle().apply {
                    putSerializable("data",data)
                }
            }
        }
    }
    override fun getLayoutId() = R.layout.dialog_pay

    private var balanceBuyDialog: BalanceBuyDialog? = null
    private var data:PayMode? = null
    private var money:String? = null
    /**
     * Spendable balance, taken from the wallet's balance_2. It stays "0.00" until the wallet
     * result arrives, so a balance payment started earlier fails the balance check.
     */
    private var mBalance: String? = "0.00"
    /**
     * Service charge as a percentage, set from serviceChargeResult; getRealPay treats null as 0.
     */
    private var mCommission:String? = null
    private var clientType: Int? = 2
    /**
     * Pay type from the pay method view: -1 means nothing has been chosen, and pay() stops on it;
     * 5 means balance payment.
     */
    private var checkPayType = -1
    private var backCardId:String? = null
    //购买的名称
    private var buyName:String? = null
    /**
     * Receives the finished request; the dialog dismisses itself right after calling it.
     */
    var onBuyListener: ((VipCoinPayReq)->Unit)? = null
    /**
     * Seeded from PayMode, updated by whichever agreement view is visible, and set true when the
     * notice dialog is accepted.
     */
    private var agreeAgreement = false

    private var checkBankCardInfo : BindBankCardInfoModel? = null

    private var tvConfirm : TextView?=null
    private var viewAgreement : BindAgreementView?=null
    private var layoutPayMethod: NewTycoonPayMethodView? = null
    private var viewAgreementVip : VipRechargeBindAgreementView?=null

    override fun initView(view: View) {
        tvConfirm = view.findViewById(R.id.tv_confirm)
        viewAgreement = view.findViewById(R.id.view_agreement)
        layoutPayMethod = view.findViewById(R.id.layout_pay_method)
        viewAgreementVip = view.findViewById(R.id.view_agreement_vip)
    }

    override fun initData() {
        // The cast fails if the arguments hold no PayMode, so the dialog must be created through
        // newInstance.
        data = arguments?.getSerializable("data") as PayMode
        data?.let {
            buyName = it.buyName
        }
        money = data?.money
        agreeAgreement = data?.agreeAgreement == true
        money?.let {
            layoutPayMethod?.setAmount(it)
        }

        layoutPayMethod?.setStyleType(data?.payTypeList)

        // VIP purchases show the VIP agreement view and hide the plain one; both views write into
        // the same agreeAgreement flag.
        if(data?.isVip == true){
            viewAgreement?.visibility = View.GONE
            viewAgreementVip?.visibility = View.VISIBLE
            viewAgreementVip?.setAgreement(agreeAgreement)
        }else{
            viewAgreement?.visibility = View.VISIBLE
            viewAgreementVip?.visibility = View.GONE
            viewAgreement?.setAgreement(agreeAgreement)
        }

        // Both requests answer asynchronously through the LiveData observed in initObserver.
        getServiceCharge()
        getWalletInfo()

    }

    override fun initAction() {
        // bankCard may be null, which leaves backCardId null for the request.
        layoutPayMethod?.setOnCheckPayMethodListener{ payType,bankCard ->
            checkBankCardInfo = bankCard
            backCardId = bankCard?.id
            checkPayType = payType
        }

        viewAgreement?.onIsAgreeAgreementListener = {
            agreeAgreement = it
        }
        viewAgreementVip?.onIsAgreeAgreementListener = {
            agreeAgreement = it
        }
        tvConfirm?.setOnClickListener { view ->
            if (DoubleCLickUtils.isFastDoubleClick(view, 1000)) return@setOnClickListener
            if (UserInfoUtil.isNotLogin()) {
                // When the user is not logged in, a LoginEvent is posted on the bus instead of
                // paying.
                Bus.getInstance().sendEvent(LoginEvent(false))
            } else {
                if(!agreeAgreement){
                    // Without agreement the notice dialog is shown; accepting it there continues
                    // with pay().
                    showNoticeDialog()
                    return@setOnClickListener
                }
                pay()
            }
        }
    }

    override fun initObserver() {
        mViewModel.serviceChargeResult.observe(this) {
            layoutPayMethod?.setServiceCharge(it)
            // Kept for getRealPay and passed on to BalanceBuyDialog.
            mCommission = it
        }

        mViewModel.getWalletInfoResult.observe(this) {
            it.balance?.let { balance->
                layoutPayMethod?.setBalance(balance.toString())
            }
            it.coin?.let { coin->
                layoutPayMethod?.setCoinBalance(coin)
            }
            // balance and coin are only displayed; balance_2 is the value the balance payment
            // checks compare against.
            mBalance = it.balance_2
        }
    }

    override fun getHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * Balance payment gate: it needs agreement and a balance at least getRealPay(), then opens
     * BalanceBuyDialog, whose toPay callback continues with payByBalance.
     */
    private fun showBalancePayDialog(){
        if(!agreeAgreement){
            ToastUtils.normal("请阅读并同意协议")
            return
        }
        // This stops only when money and mBalance are both null or empty; otherwise the next check
        // decides.
        if(money.isNullOrEmpty() && mBalance.isNullOrEmpty()){
            ToastUtils.normal("余额不足,换个支付方式试试")
            return
        }
        // Compares the amount plus service charge with the balance. For example, money 100 with a
        // 1 percent charge gives 101.0, which exceeds a balance of 100.00, so payment stops here.
        if(getRealPay() > (mBalance?.toDouble() ?: 0.0)){
            ToastUtils.normal("余额不足")
            return
        }
        balanceBuyDialog = BalanceBuyDialog.newInstance(BalanceBuyMode(0, money, mCommission, mBalance, buyName))
        balanceBuyDialog?.setOnPaySuccessListener(object : BalanceBuyDialog.OnPaySuccessListener {
            override fun toPay() {
                payByBalance()
            }
        })
        balanceBuyDialog?.showNow(parentFragmentManager,null)
    }

    /**
     * Amount plus its percentage charge, e.g. money "200" with mCommission "0.5" gives 200 + 200 *
     * 0.5 / 100 = 201.0; a null money gives 0.0.
     */
    private fun getRealPay(): Double {
        return money?.toDouble() ?.plus((money?.toDouble() ?:0.0) * (mCommission?.toDouble()?: 0.0) /100)?:0.0
    }

    /**
     * Rechecks the latest wallet value before paying. If no wallet result has arrived, nothing
     * happens. This check compares money alone, without the service charge.
     */
    private fun payByBalance(){
        mViewModel?.let { response->
            response.getWalletInfoResult?.value?.let {wallet ->
                val parseInt = (money ?: "0.00").toDouble()
                if(wallet.balance_2.toDouble() < parseInt){
                    ToastUtils.normal("余额不足")
                    return
                }
                //会员套餐购买
                vipBalancePay()
            }
        }
    }

    /**
     * 会员余额购买
     */
    private fun vipBalancePay() {
        // Builds the same request as vipCoinPay, but without a bank card id and without an
        // agreement check of its own, since showBalancePayDialog has already made one.
        val vipCoinPayReq = VipCoinPayReq()
        vipCoinPayReq.clientType = clientType
        vipCoinPayReq.money = money
        vipCoinPayReq.payType = checkPayType
        vipCoinPayReq.province =  UserInfoUtil.getUserLocationInfo()
        onBuyListener?.invoke(vipCoinPayReq)
        dismissAllowingStateLoss()
    }

    /**
     * 会员币购买
     */
    private fun vipCoinPay() {
        if(!agreeAgreement){
            ToastUtils.normal("请阅读并同意协议")
            return
        }
        val vipCoinPayReq = VipCoinPayReq()
        // Card id from the pay method view's last selection; it is null when no card came with it.
        vipCoinPayReq.backCardId = backCardId
        vipCoinPayReq.clientType = clientType
        vipCoinPayReq.money = money
        vipCoinPayReq.payType = checkPayType
        vipCoinPayReq.province =  UserInfoUtil.getUserLocationInfo()
        onBuyListener?.invoke(vipCoinPayReq)
        dismissAllowingStateLoss()
    }


    private fun getServiceCharge(){
        mViewModel?.getCommission()
    }
    /**
     *获取我的钱包余额
     */
    private fun getWalletInfo(){
        mViewModel?.getMyWalletInfo()
    }

    private fun showNoticeDialog(){
        val dialog = CommonNoticeDialog.newInstance()
        // The VIP text names both agreements, matching the VIP agreement view shown in initData.
        if(data?.isVip == true){
            dialog.setContent("点击确认表示您已阅读并同意《会员服务协议》和《用户充值协议》")
        }else{
            dialog.setContent("点击确认表示您已阅读并同意《用户充值协议》")
        }
        dialog.setTitleVisible(true)
        dialog.setContentGravity(Gravity.CENTER_HORIZONTAL)
        dialog.showNow(childFragmentManager,"")
        // Accepting the notice counts as agreeing and goes straight on to pay().
        dialog.onClickRightBtn = {
            agreeAgreement = true
            // Both agreement views are updated, so the visible one shows the agreement ticked.
            viewAgreement?.setAgreement(agreeAgreement)
            viewAgreementVip?.setAgreement(agreeAgreement)
            pay()
        }
    }

    private fun pay() {
        // No pay method has been picked yet.
        if(checkPayType == -1){
            ToastUtils.normal("请先选择支付方式")
            return
        }

        // A null money becomes 0.00 and ends at the choose-amount toast below.
        val price = (money ?: "0.00").toDouble()
        if(price > 0){

            // Amounts above 20000 are refused before any method-specific step.
            if(price > 20000){
                ToastUtils.normal("超过支付限额")
                return
            }

            //5：余额支付
            if(checkPayType == 5){
                showBalancePayDialog()
            }else{
                vipCoinPay()
            }
        }else{
            ToastUtils.normal("请选择支付金额")
        }
    }

}
