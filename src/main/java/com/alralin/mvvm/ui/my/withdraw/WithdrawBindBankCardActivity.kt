/*
 * Bank card binding form. The holder field is filled from the stored user's realName and locked,
 * while the bank name, card number and phone are typed in. The bind button, throttled against
 * double taps, checks the three typed fields and stops at the first empty one with a toast.
 * Otherwise it builds UserBindBankCardReq from the stored user's realName and cardId plus the
 * typed values, and sends it through WithdrawViewModel. A result on withdrawBindBankCardResult
 * shows a toast and closes the page.
 */
package com.alralin.mvvm.ui.my.withdraw

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bzy.jls.R
import com.calrolix.lib_core.base.activity.BaseMvvmActivity
import com.calrolix.lib_core.storage.UserInfoUtil
import com.calrolix.lib_core.util.DoubleCLickUtils
import com.calrolix.lib_core.util.ToastUtils
import com.alralin.mvvm.model.request.UserBindBankCardReq
import com.alralin.mvvm.viewmodel.viewmodel.WithdrawViewModel

/**
 * 绑定结算银行卡：持卡人为实名认证的本人，填写开户银行、卡号和预留手机号。
 */
class WithdrawBindBankCardActivity : BaseMvvmActivity<WithdrawViewModel>() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, WithdrawBindBankCardActivity::class.java))
        }
    }

    private var etRealName: EditText? = null
    private var etBankName: EditText? = null
    private var etBankNum: EditText? = null
    private var etPhone: EditText? = null

    override fun getLayoutId(): Int = R.layout.activity_withdraw_bind_bank_card

    override fun isShowTitleBar(): Boolean = false

    override fun isSetFitSystemWindow(): Boolean = false

    override fun initView() {
        findViewById<TextView>(R.id.tv_top_title)?.apply {
            visibility = View.VISIBLE
            text = "绑定银行卡"
        }
        findViewById<ConstraintLayout>(R.id.layout_top_title)?.setPadding(0, getStatusBarHeight(), 0, 0)
        setStatusBar(false)
        findViewById<ImageView>(R.id.iv_page_back)?.setOnClickListener { finish() }

        etRealName = findViewById(R.id.et_realName)
        etBankName = findViewById(R.id.et_bank_name)
        etBankNum = findViewById(R.id.et_bank_num)
        etPhone = findViewById(R.id.et_phone)
        // The card must belong to the verified user, so the holder is the real name on record.
        etRealName?.setText(UserInfoUtil.getUser().realName)
        // The field is disabled so the shown name cannot be edited. The request reads the name
        // from the stored user, not from this field, so the field is display only.
        etRealName?.isEnabled = false

        findViewById<TextView>(R.id.tv_bind)?.setOnClickListener {
            if (DoubleCLickUtils.isFastDoubleClick(it)) return@setOnClickListener
            bindBankCard()
        }
    }

    override fun initData() {
    }

    override fun initObserver() {
        mViewModel?.withdrawBindBankCardResult?.observe(this) {
            ToastUtils.normal("绑定成功")
            finish()
        }
    }

    private fun bindBankCard() {
        // Each value is trimmed, so input made only of spaces fails the empty checks below.
        val bankName = etBankName?.text?.toString()?.trim()
        val cardNo = etBankNum?.text?.toString()?.trim()
        val phone = etPhone?.text?.toString()?.trim()
        // The checks run in field order and stop at the first failure. For example, with both bank
        // name and card number empty, only the bank-name toast appears.
        if (bankName.isNullOrEmpty()) {
            ToastUtils.normal("请输入开户银行")
            return
        }
        if (cardNo.isNullOrEmpty()) {
            ToastUtils.normal("请输入银行卡号")
            return
        }
        if (phone.isNullOrEmpty()) {
            ToastUtils.normal("请输入预留手机号")
            return
        }
        // The stored user is read again at submit time, and its realName and cardId fill the
        // holder and ID fields of the request.
        val user = UserInfoUtil.getUser()
        val req = UserBindBankCardReq()
        req.userName = user.realName
        req.idNumber = user.cardId
        req.backName = bankName
        req.cardNo = cardNo
        req.phone = phone
        mViewModel?.withdrawBindBankCard(req)
    }
}
