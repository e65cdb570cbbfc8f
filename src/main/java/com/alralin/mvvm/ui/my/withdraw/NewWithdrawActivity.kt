/*
 * Shows the wallet balance and lets the user settle part or all of it to an Alipay account or a
 * bank card. On each resume it asks the view model for user info, wallet info and rate limits, and
 * the observers in initObserver copy the results into fields and views. Those fields gate the
 * click handlers: the method picker needs a loaded user with real-name status 1. Confirm also
 * needs a chosen method and loaded min and max limits, then checks the amount against balance plus
 * fee. A passing check builds a request from the chosen method's fields, and a success result
 * refreshes the wallet.
 */
package com.alralin.mvvm.ui.my.withdraw

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.bzy.jls.R
import com.calrolix.lib_core.base.activity.BaseMvvmActivity
import com.calrolix.lib_core.storage.UserInfo
import com.calrolix.lib_core.storage.UserInfoUtil
import com.calrolix.lib_core.util.DataUtils
import com.calrolix.lib_core.util.DoubleCLickUtils
import com.calrolix.lib_core.util.ToastUtils
import com.alralin.mvvm.dialog.my.BalanceWithdrawMethodDialog
import com.alralin.mvvm.model.request.BalanceWithdrawReq
import com.alralin.mvvm.ui.my.setting.UserOcrActivity
import com.alralin.mvvm.viewmodel.viewmodel.WithdrawViewModel
import com.alralin.utils.MoneyTextWatcher

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 钱包提现界面
 */
class NewWithdrawActivity : BaseMvvmActivity<WithdrawViewModel>() {

    companion object {
        /**
         * Passes no extras, because the screen loads everything it needs itself in onResume.
         */
        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, NewWithdrawActivity::class.java)
            context.startActivity(starter)
        }
    }

    private var layoutTopTitle: ConstraintLayout? = null
    private var ivBack: ImageView? = null
    private var tvTopTitle: TextView? = null
    private var tvTitleRight:TextView?=null

    private var tvBalance: TextView? = null
    private var tvBalanceWait: TextView? = null
    private var tvWithdrawMethod: TextView? = null
    private var etWithdrawMoney: AppCompatEditText? = null
    private var btnWithdrawAll: TextView? = null
    private var btnWithdrawConfirm: TextView? = null
    private var tvWithdrawDesc: TextView? = null


    /**
     * Zero means nothing chosen yet, and confirm rejects any value below 1; only the dialog
     * callbacks set it.
     */
    private var cashType: Int = 0 //提现方式【1支付宝 3银行卡】
    private var alipayAccount: String? = null
    private var alipayName: String? = null
    private var bankInfoId: String? = null
    private var bankName: String? = null
    private var bankNo: String? = null


    private var userInfo: UserInfo? = null
    /**
     * Kept as the server's string, and parsed again each time the all and confirm handlers need a
     * number.
     */
    private var balance: String? = "0.00"
    /**
     * Stays null until the rate result arrives; a value of -1 means there is no per-withdrawal
     * cap, as isAllWithdraw tests.
     */
    private var maxWithdrawAmount: BigDecimal? = null
    private var minWithdrawAmount: BigDecimal? = null
    /**
     * A fraction, so 0.1 means a 10% fee, charged on top of the amount withdrawn.
     */
    private var withdrawRate = 0.0
    private var withdrawRateBalance:String? = ""
    private var withdrawMoney:String? = ""


    override fun isShowTitleBar(): Boolean {
        return false
    }

    override fun isSetFitSystemWindow(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_withdraw
    }


    /**
     * Views are found before listeners are attached, because the listeners use safe calls on the
     * view fields and would silently do nothing if those were still null.
     */
    override fun initView() {
        initTitleView()
        initDataView()
        initViewListener()
    }


    private fun getUserInfo() {
        mViewModel?.getUserInfo()
    }

    private fun getWalletInfo() {
        mViewModel?.getMyWalletInfo()
    }

    private fun getRateInfo(){
        mViewModel?.getOrderSaleRate()
    }

    /**
     * Sends the fields of both methods, and whichever method was not chosen has them null after
     * resetWithdrawInfo. The real name comes from the stored copy that the user-info observer
     * keeps updated.
     */
    private fun applyWithdraw() {
        val req = BalanceWithdrawReq()
        req.cashType = cashType
        req.realName = UserInfoUtil.getUser().realName
        req.money = withdrawMoney
        req.aliAccount = alipayAccount
        req.backInfoId = bankInfoId
        req.backName = bankName
        req.cardNo = bankNo
        mViewModel?.balanceApplyWithdraw(req)
    }

    private fun initTitleView() {
        layoutTopTitle = findViewById(R.id.layout_top_title)
        ivBack = findViewById(R.id.iv_page_back)
        tvTopTitle = findViewById(R.id.tv_top_title)
        tvTitleRight = findViewById(R.id.tv_title_right)

        tvTopTitle?.visibility = View.VISIBLE
        tvTopTitle?.text = "结算奖励"
        tvTitleRight?.visibility = View.VISIBLE
        tvTitleRight?.text = "查看明细"
        // The screen does not fit system windows, so the title bar is padded by the status bar
        // height to keep its content below it.
        setStatusBar(false)
        layoutTopTitle?.setPadding(0, statusBarHeight, 0, 0);
        ivBack?.setOnClickListener {
            finish()
        }
        tvTitleRight?.setOnClickListener {
            NewWithdrawDetailActivity.start(mContext)
        }


    }


    private fun initDataView() {
        tvBalance = findViewById(R.id.tv_balance)
        tvBalanceWait = findViewById(R.id.tv_balance_wait)
        tvWithdrawMethod = findViewById(R.id.tv_withdraw_method)
        etWithdrawMoney = findViewById(R.id.et_withdraw_money)
        btnWithdrawAll = findViewById(R.id.tv_withdraw_all)
        btnWithdrawConfirm = findViewById(R.id.tv_confirm)
        tvWithdrawDesc = findViewById(R.id.tv_withdraw_desc)
        etWithdrawMoney?.addTextChangedListener(MoneyTextWatcher(etWithdrawMoney))

    }

    protected override fun initData() {
    }



    private fun initViewListener() {
        tvWithdrawMethod?.setOnClickListener {
            if(DoubleCLickUtils.isFastDoubleClick(it)){
                return@setOnClickListener
            }
            // With no user loaded, the tap only starts a fetch and the user must tap again once it
            // arrives.
            if (userInfo == null) {
                getUserInfo()
            } else {
                // Anything other than status 1 counts as unverified and sends the user to the OCR
                // screen instead of the picker.
                val realStatus = userInfo?.realNameStatus == 1
                if (!realStatus) {
                    ToastUtils.normal("请先完成实名认证")
                    UserOcrActivity.start(mContext, "")
                    return@setOnClickListener
                }
                showWithdrawMethodDialog()
            }
        }

        btnWithdrawAll?.setOnClickListener {
            if (userInfo == null) {
                getUserInfo()
                return@setOnClickListener
            }
            // Until the rate info has loaded the cap, the tap does nothing, as confirm does.
            if (maxWithdrawAmount == null) return@setOnClickListener
            // The full amount leaves room for the fee: balance / (1 + rate), so 110 at a 0.1 rate
            // gives "100.00".
            withdrawRateBalance = balance?.let { calculateAmount(it, withdrawRate) }
            if (isAllWithdraw()) {
                etWithdrawMoney?.setText(String.format("%.2f", withdrawRateBalance?.toDouble()))
            } else {
                // With a cap, the full amount is truncated and then capped. For example, with
                // balance 110, rate 0.1 and max 50, 100.00 exceeds 50, so the field shows "50.00".
                var allMoney = BigDecimal(withdrawRateBalance).setScale(2, RoundingMode.DOWN)
                if (allMoney.compareTo(maxWithdrawAmount) > 0) {
                    etWithdrawMoney?.setText(String.format("%.2f", maxWithdrawAmount?.toDouble()))
                } else {
                    etWithdrawMoney?.setText(allMoney.toString())
                }
            }
        }

        btnWithdrawConfirm?.setOnClickListener {
            if(DoubleCLickUtils.isFastDoubleClick(it)){
                return@setOnClickListener
            }
            if (userInfo == null) {
                getUserInfo()
                return@setOnClickListener
            }
            // Read before the other checks, then replaced below by the normalized two-decimal
            // string that applyWithdraw sends.
            withdrawMoney = etWithdrawMoney?.text?.toString()?.trim()
            if (cashType < 1) {
                ToastUtils.normal("请选择提现到账方式")
                return@setOnClickListener
            }
            if (withdrawMoney.isNullOrEmpty()) {
                ToastUtils.normal("请输入金额")
                return@setOnClickListener
            }
            // Extra digits are cut, not rounded, so "12.349" becomes 12.34.
            var money = BigDecimal(withdrawMoney).setScale(2, RoundingMode.DOWN)
            if (maxWithdrawAmount != null && minWithdrawAmount != null) {
                // With no cap (max is -1), only the minimum and balance checks apply.
                if (!isAllWithdraw() && money.compareTo(maxWithdrawAmount) > 0) { //非全部提现，判断输入金额大于最大提现金额
                    ToastUtils.normal("当前结算金额大于单笔最大提现金额${maxWithdrawAmount}元")
                    return@setOnClickListener
                }
                if (money.compareTo(minWithdrawAmount) < 0) { //输入金额小于最小提现金额
                    ToastUtils.normal("当前结算金额小于单笔最小提现金额${minWithdrawAmount}元")
                    return@setOnClickListener
                }
                var balanceNum = BigDecimal(balance?.toDouble()?.times(1 - withdrawRate).toString()).setScale(2, RoundingMode.DOWN)
                if (money.compareTo(balanceNum) > 1) {
                    ToastUtils.normal("余额不足")
                    return@setOnClickListener
                }
                // Normalized so the request and the fee message use exactly the amount that was
                // checked.
                withdrawMoney = money.toString()
                // The amount plus its fee must fit in the balance. For example, 100 at rate 0.1
                // costs 110.00, which fails against a balance of 105.
                if (getWithdrawAndRate(withdrawMoney ?: "0.00").toDouble() > (balance?.toDouble() ?: 0.0)) {
                    ToastUtils.normal("余额不足，当前结算需要扣除${getWithdrawAndRate(withdrawMoney ?: "0.00")}元")
                    return@setOnClickListener
                }
                applyWithdraw()
            }
        }
    }

    private fun showWithdrawMethodDialog() {
        val dialog = BalanceWithdrawMethodDialog.newInstance()
        dialog.showNow(supportFragmentManager, "")
        // A true flag means the Alipay binding was removed, so the selection is cleared.
        dialog.onSelectWithdrawAlipay = {
            if (it) { //解绑
                resetWithdrawInfo()
                tvWithdrawMethod?.text = "请选择结算到账方式"
            } else {
                // Clearing first keeps the previous method's fields from leaking into the request.
                resetWithdrawInfo()
                cashType = 1
                alipayAccount = userInfo?.alipay
                val name = userInfo?.alipay
                // Accounts containing ".com" are masked as email and all others as phone numbers.
                val isEmail = userInfo?.alipay?.contains(".com") ?: false
                val account = if (isEmail) DataUtils.hiddenEmail(
                    name
                ) else DataUtils.hidePhone(name)
                tvWithdrawMethod?.text = "支付宝($account)>"
            }
        }
        dialog.onSelectWithdrawBankCard = { bankCardInfo, isRemove ->
            if (isRemove) {
                // Removing a card only clears the selection when it is the card currently chosen.
                if (bankCardInfo?.id == bankInfoId) {
                    resetWithdrawInfo()
                    tvWithdrawMethod?.text = "请选择结算到账方式"
                }
            } else {
                resetWithdrawInfo()
                cashType = 3
                bankInfoId = bankCardInfo?.id
                bankName = bankCardInfo?.backName
                bankNo = bankCardInfo?.cardNo
                tvWithdrawMethod?.text = "${bankName}(${DataUtils.hideBankCardNo(bankNo)})"
            }
        }
    }

    private fun resetWithdrawInfo() {
        cashType = 0
        alipayAccount = null
        bankInfoId = null
        bankName = null
        bankNo = null
    }

    /**
     * Refetching on every resume picks up changes made elsewhere, such as finishing real-name
     * verification or binding a method.
     */
    override fun onResume() {
        super.onResume()
        getUserInfo()
        getWalletInfo()
        getRateInfo()
    }


    override fun initObserver() {
        val viewModel: WithdrawViewModel? = mViewModel
        // Also writes the user to storage, which is where applyWithdraw reads the real name from.
        viewModel?.getUserInfoResult?.observe(this, Observer { info: UserInfo? ->
            userInfo = info
            UserInfoUtil.updateUser(userInfo)
            var length = userInfo?.cardId?.length ?: 0
        })
        viewModel?.getWalletDetailResult?.observe(this, Observer{detail ->
            balance = detail?.balance_2
            tvBalance?.text = detail.balance_2
            tvBalanceWait?.text = detail.freezeMoney_2
        })
        // A successful application shows a toast and reloads the balance, but leaves the entered
        // amount and the chosen method in place.
        viewModel?.balanceApplyWithdrawResult?.observe(this, Observer {
            ToastUtils.normal("申请提现成功")
            getWalletInfo()
        })
        viewModel?.getSellRateInfoResult?.observe(this, Observer { sellRate ->
            maxWithdrawAmount = sellRate.maxWithdrawAmount
            minWithdrawAmount = sellRate.minWithdrawAmount
            withdrawRate = sellRate.withdrawRate?:0.0
            // The button label tells the user whether tapping it fills the whole balance or the
            // cap.
            btnWithdrawAll?.text = if (isAllWithdraw()) "全部结算" else "单笔最大"
            // The rate as a whole percent, so 0.1 becomes 10; it falls back to 10 when no rate is
            // sent.
            var rate = sellRate.withdrawRate?.toBigDecimal()?.movePointRight(2)?.toInt() ?: 10 //提现比例
            // This is the worked example shown to the user: 110 / (1 + rate). With rate 0.1 that
            // is 100.00; with no rate it takes the 10% the text falls back to.
            var rateAmount = "110".toDouble().div(1.0.plus(sellRate?.withdrawRate ?: 0.1))
            tvWithdrawDesc?.text = "提示 :\n1、结算账号银行卡需与实名认证的身份证号码一致，否则无法结算。\n2、结算手续费${rate}%，如结算100 元，将从余额扣除${rate+100} 元。\n3、选择全部结算，结算金额系统将自动扣除手续费后显示，比如可结算余额110，点击全部提现，系统扣除${rate}%手续费后显示为${String.format("%.2f",rateAmount)}元。\n4、结算审核将于3个工作日内审核完毕，审核时间：工作日10点~18点。"
        })
    }

    private fun isAllWithdraw(): Boolean {
        if (maxWithdrawAmount == null) {
            return false
        }
        // compareTo ignores scale, so -1 and -1.00 both mean no cap.
        return maxWithdrawAmount?.compareTo(BigDecimal("-1")) == 0
    }

    /**
     * Divides the price by (1 + rate), formats the result to four places, then cuts it to two. For
     * example, "50" at 0.1 gives 45.4545, which becomes "45.45". Cutting rather than rounding
     * never shows more than the balance covers.
     */
    private fun calculateAmount(priceString: String, rate: Double): String {
        val total = priceString.toDouble().div(rate.plus(1))
        var result = String.format("%.4f", total)
        // Keeps the integer part, the point and two digits.
        result = result.substring(0, result.indexOf('.') + 3)
        return result
    }

    /**
     * Returns amount × (1 + rate), cut to two decimals the same way; 100 at 0.1 gives "110.00",
     * the total taken from the balance.
     */
    private fun getWithdrawAndRate(withdrawMoney:String):String{
        val withdrawAmount = withdrawMoney.toDouble()
        val withdrawTotal = withdrawAmount.plus(withdrawRate.times(withdrawAmount))
        var result = String.format("%.4f", withdrawTotal)
        result = result.substring(0, result.indexOf('.') + 3)
        return result
    }


}
