/*
 * Shows a bottom sheet of bound bank cards to pick one for withdrawal, and lets the user unbind a
 * card. On start it asks WithdrawViewModel for user info and the bound card list, and the
 * observers store the Alipay fields and fill the adapter. Tapping a card hands it to
 * onSelectWithdrawBankCard with false and closes the sheet. Unbinding goes through a confirm
 * dialog that stores the card in unbindBankInfo and bankCardId before unbindBankCard sends the
 * request. When the result arrives, the observer reloads user info and cards and reports the
 * stored card with true.
 */
package com.alralin.mvvm.dialog.my

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bzy.jls.R
import com.calrolix.lib_core.base.dialog.BaseMvvmBottomSheetDialog
import com.calrolix.lib_core.dialog.CommonNoticeDialog
import com.calrolix.lib_core.extension.safeGet
import com.calrolix.lib_core.storage.UserInfoUtil
import com.calrolix.lib_core.util.DoubleCLickUtils
import com.calrolix.lib_core.util.LogUtil
import com.calrolix.lib_core.util.ToastUtils
import com.alralin.mvvm.adapter.wallet.WithdrawMethodAdapter
import com.alralin.mvvm.model.request.UserBindBankCardReq
import com.alralin.mvvm.model.response.BindBankCardInfoModel
import com.alralin.mvvm.model.response.UserCashValueInfoBean
import com.alralin.mvvm.ui.my.withdraw.WithdrawBindBankCardActivity
import com.alralin.mvvm.viewmodel.viewmodel.WithdrawViewModel
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 *  提现 选择提现方式的dialog
 **/
class BalanceWithdrawMethodDialog : BaseMvvmBottomSheetDialog<WithdrawViewModel>() {

    /**
     * Card picked for unbinding, set just before the request so the unbind result observer can
     * pass it on to onSelectWithdrawBankCard.
     */
    internal var unbindBankInfo: BindBankCardInfoModel? = null
    private var api: IWXAPI? = null
    private var realName: String? = null
    private var withdrawType = 1
    private var ivClose: ImageView? = null
    private var rvData: RecyclerView? = null
    private var methodAdapter: WithdrawMethodAdapter? = null
    internal var bankCardId: String? = null
    private var alipayAccount: String? = null
    private var alipayName: String? = null
    private var isBindAlipay = false
    private var mWxOpenId: String? = ""
    private var mAlipayOpenId: String? = ""

    private var alipayNickname: String? = ""
    private var alipayHeadimgurl: String? = ""


    private var layoutBankAdd: LinearLayout? = null

    /**
     * Callbacks set by the host; the Boolean passed to the Alipay and bank card callbacks is true
     * only after an unbind result, and false when a card is simply selected.
     */
    var onSelectWithdrawWx: (() -> Unit)? = null
    var onSelectWithdrawAlipay: ((Boolean) -> Unit)? = null
    var onSelectWithdrawBankCard: ((BindBankCardInfoModel?, Boolean) -> Unit)? = null
    private var isCheckAlipay: Boolean = false

    companion object {

        @JvmStatic
        fun newInstance(): BalanceWithdrawMethodDialog {
            val dialog = BalanceWithdrawMethodDialog()
            val args = Bundle()
            dialog.arguments = args
            return dialog
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_balance_withdraw_method
    }

    override fun getHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun initView(view: View) {
        setLayoutBgTransparent()
        initDataView(view)
        initRecycle()

    }


    override fun initData() {
        getUserInfoDetail()
        getBindBankCardList()
    }

    override fun initObserver() {

        // isBindAlipay becomes true only when the alipay string is non-null and non-empty, so an
        // empty string "" counts as not bound.
        mViewModel?.getUserInfoResult?.observe(this) {
            UserInfoUtil.updateUser(it)
            this.alipayAccount = it?.alipay
            this.alipayName = it?.alipayname
            this.isBindAlipay = it?.alipay.isNullOrEmpty().not()
        }

        mViewModel?.getBindBankCardListResult?.observe(this) {
            // Replaces the whole adapter list with the freshly loaded cards.
            methodAdapter?.setList(it)
        }
        mViewModel?.getUserUnbindAlipayResult?.observe(this) {
            ToastUtils.normal("解绑成功")
            getUserInfoDetail()
            onSelectWithdrawAlipay?.invoke(true)
        }
        // Reloads user info and the card list so the removed card drops out of the sheet, then
        // reports the remembered card with the flag set to true.
        mViewModel?.getUserUnbindBankCardResult?.observe(this) {
            ToastUtils.normal("解绑成功")
            getUserInfoDetail()
            mViewModel?.getBindBankCardList()
            onSelectWithdrawBankCard?.invoke(unbindBankInfo, true)

        }

    }

    override fun initAction() {
        ivClose?.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // The fast double click guard keeps the bind activity from opening twice, and the sheet
        // closes after launching it.
        layoutBankAdd?.setOnClickListener {
            if (DoubleCLickUtils.isFastDoubleClick(it)) return@setOnClickListener
            WithdrawBindBankCardActivity.start(mContext)
            dismissAllowingStateLoss()
        }

    }

    private fun initDataView(mRootView: View) {
        ivClose = mRootView.findViewById(R.id.iv_title_right)
        rvData = mRootView.findViewById(R.id.rv_data)
        layoutBankAdd = mRootView.findViewById(R.id.layout_bank_add)


    }

    private fun initRecycle() {
        methodAdapter = WithdrawMethodAdapter(null)

        rvData?.layoutManager = LinearLayoutManager(mContext)
        rvData?.adapter = methodAdapter

        // The item at the clicked position is reported with flag false, then the sheet closes.
        methodAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = methodAdapter?.data?.safeGet(position)
            onSelectWithdrawBankCard?.invoke(item, false)
            dismissAllowingStateLoss()
        }
        // The card is stored and the request is sent only when the right button is tapped, so
        // cancelling leaves bankCardId and unbindBankInfo unchanged.
        methodAdapter?.setOnClickUnbindBankCard { model ->
            val dialog = CommonNoticeDialog.newInstance()
            dialog.setContent("确定要解绑吗？")
            dialog.setTitleVisible(true)
            dialog.setContentGravity(Gravity.CENTER_HORIZONTAL)
            dialog.showNow(childFragmentManager, "")
            dialog.onClickRightBtn = {
                // remember the card so the unbind result can report it
                unbindBankInfo = model
                bankCardId = model.id
                unbindBankCard()
            }
        }

    }

    /**
     * 微信授权
     */
    private fun regToWx() {

        // Creates the WeChat API handle for the given app id; the true argument turns on signature
        // checking.
        api =
            WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true)
    }


    private fun getBindBankCardList() {
        mViewModel?.getBindBankCardList()
    }

    private fun getUserInfoDetail() {
        mViewModel?.getUserInfo()
    }

    private fun unbindAlipay() {
        mViewModel?.userUnbindAlipay()
    }

    /**
     * The request id is whatever bankCardId holds, so bankCardId must be set first; if it was
     * never set, the id sent is null.
     */
    internal fun unbindBankCard() {
        val bindBankCardReq = UserBindBankCardReq()
        bindBankCardReq.id = bankCardId
        mViewModel?.userUnbindBankCard(bindBankCardReq)
    }

    /**
     * Copies the Alipay user id, nickname, avatar and WeChat open id from the cash info; a null
     * argument sets all four to null.
     */
    private fun refreshData(data: UserCashValueInfoBean?) {
        mAlipayOpenId = data?.alipayUserId
        alipayNickname = data?.alipayNickname
        alipayHeadimgurl = data?.alipayHeadimgurl
        mWxOpenId = data?.h5OpenId
    }

    /**
     * An explicit ComponentName sends the text link straight to WeChat's share screen. If that
     * activity is missing, a toast asks the user to install WeChat and the error is logged.
     */
    private fun shareToApp(link: String, context: Context) {
        val componentName =
            ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, link)
        intent.putExtra(Intent.EXTRA_TITLE, link)
        intent.component = componentName
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.normal("请确保已经安装微信")
            LogUtil.e(e.message)
        }
    }
}
