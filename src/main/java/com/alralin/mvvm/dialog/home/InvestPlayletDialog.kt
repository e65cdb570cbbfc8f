/*
 * Shows a bottom sheet where the user picks how many copies of a playlet to reserve, sees the coin
 * total, accepts the reservation agreement and confirms. newInstance packs the inputs into
 * arguments, and onCreate reads them back. initView then derives the per-copy cost and the
 * purchase cap and draws the count and total. add and sub keep currentNum between 1 and maxBuyNum,
 * recomputing totalMbNum before each redraw. Confirm sends a PlayletInfoReq through the view
 * model, and initObserver closes the dialog and branches on the returned code.
 */
package com.alralin.mvvm.dialog.home

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bzy.jls.R
import com.calrolix.lib_core.base.dialog.BaseMvvmBottomSheetDialog
import com.calrolix.lib_core.storage.UserInfoUtil
import com.calrolix.lib_core.util.ColorUtils
import com.calrolix.lib_core.util.DoubleCLickUtils
import com.calrolix.lib_core.util.ToastUtils
import com.alralin.bus.Bus
import com.alralin.bus.event.LoginEvent
import com.alralin.mvvm.model.request.EventTrackingAddReq
import com.alralin.mvvm.model.request.PlayletInfoReq
import com.alralin.mvvm.model.response.PreparePlayletInfoModel
import com.alralin.mvvm.ui.props.PropsMallActivity
import com.alralin.mvvm.ui.vip_center.RechargeCoinActivity
import com.alralin.mvvm.viewmodel.viewmodel.HomeViewModel
import com.alralin.webview.WebAgreementActivity

import kotlin.jvm.JvmStatic

/**
 * 预约短剧弹窗
 */
class InvestPlayletDialog : BaseMvvmBottomSheetDialog<HomeViewModel>() {


    private var tvNum: TextView? = null
    private var tvPlayletAgreement: TextView? = null
    private var tvConfirm: TextView? = null
    private var ivChecked: ImageView? = null
    private var linAdd: LinearLayout? = null
    private var linSub: LinearLayout? = null
    private var tvPlayletName: TextView? = null
    private var tvGold: TextView? = null
    private var playletInfo: PreparePlayletInfoModel? = null
    /**
     * Coin cost of one copy, from mbNum truncated to Int; it is 0 when the info or field is
     * missing, so the total then shows 0.
     */
    private var oneMbNum = 0
    private var totalMbNum = 0
    /**
     * Stays -1 when no batchId argument was given, and is sent as is in the request and the
     * tracking event.
     */
    private var batchId = -1
    /**
     * Starts at the cap, not at 1, once initView has run.
     */
    private var currentNum: Int = 1
    private var maxBuyNum: Int = 1
    /**
     * Seeded by the caller and raised on each logged-in confirm tap; it is handed back through
     * onBuyDismissListener when a result arrives.
     */
    private var clickNum: Int = 0
    /**
     * Starts true, so the agreement counts as accepted until the user taps the check icon.
     */
    private var checked = true

    var onRefreshListener: (() -> Unit)? = null
    var onToVipListener: (() -> Unit)? = null
    var onBuySuccessListener: (() -> Unit)? = null   // 抢购（预约）成功
    var onBuyDismissListener: ((Int) -> Unit)? = null   // 预约弹框消失   回调点击预约次数


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Cast from the Serializable extra; it stays null when the key is absent.
            playletInfo = it.getSerializable("playletInfo") as PreparePlayletInfoModel?
            batchId = it.getInt("batchId", -1)
            clickNum = it.getInt("clickNum", 0)
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_invest_playlet_v2

    override fun initData() {}

    override fun initView(view: View) {
        setLayoutBgTransparent()
        initViewById(view)
        oneMbNum = playletInfo?.mbNum?.toInt() ?: 0
        // Schedule 2 caps by onceLimit, others by beforehandLimit. For example, beforehandLimit 3
        // and mbNum 50 give currentNum 3 and totalMbNum 150.
        if (playletInfo?.schedule == 2) {
            maxBuyNum = playletInfo?.onceLimit ?: 1
            currentNum = playletInfo?.onceLimit ?: 1
        } else {
            maxBuyNum = playletInfo?.beforehandLimit?.toInt() ?: 1
            currentNum = playletInfo?.beforehandLimit?.toInt() ?: 1
        }
        totalMbNum = oneMbNum * currentNum

        setContent()

        // 绑定预约协议
        initBindAgreement()
    }

    private fun initViewById(view: View) {
        tvNum = view.findViewById(R.id.tv_num)
        tvPlayletAgreement = view.findViewById(R.id.tv_playlet_agreement)
        tvConfirm = view.findViewById(R.id.tv_confirm)
        ivChecked = view.findViewById(R.id.iv_checked)
        linAdd = view.findViewById(R.id.lin_add)
        linSub = view.findViewById(R.id.lin_sub)
        tvPlayletName = view.findViewById(R.id.tv_playet_name)
        tvGold = view.findViewById(R.id.tv_gold)
        tvPlayletName?.text = playletInfo?.playletName
    }

    /**
     * 预约短剧
     */
    private fun buyPlaylet() {
        val reserveReq = PlayletInfoReq()
        reserveReq.num = currentNum
        reserveReq.batchId = batchId
        mViewModel?.playletBuy(reserveReq)
    }

    /**
     * 预约短剧埋点
     */
    private fun eventAdd(req: EventTrackingAddReq) {
        if (UserInfoUtil.isLogin()) {
            mViewModel?.eventTrackingAdd(req)
        }
    }


    override fun initAction() {
        linAdd?.setOnClickListener { add() }
        linSub?.setOnClickListener { sub() }
        tvConfirm?.setOnClickListener {
            // Drops rapid repeat taps so one press does not send two reservations.
            if (DoubleCLickUtils.isFastDoubleClick(it)) return@setOnClickListener
            if (!checked) {
                ToastUtils.normal("请阅读并同意协议")
                return@setOnClickListener
            }
            // A logged-out tap only posts LoginEvent(false); it neither counts the tap nor sends a
            // request.
            if (UserInfoUtil.isNotLogin()) {
                Bus.getInstance().sendEvent(LoginEvent(false))
            } else {
                buyPlaylet()
                // 每预约10次上报一次
                if (clickNum % 10 == 0) {
                    eventAdd(EventTrackingAddReq(1, "点击立即预约", batchId.toString()))
                }
                clickNum++
            }
        }
        ivChecked?.setOnClickListener {
            checked = !checked
            setCheck()
        }
    }

    private fun add() {
        // With maxBuyNum 3 and currentNum 3, the count stays and a toast shows the limit.
        if (currentNum < maxBuyNum) {
            currentNum++
            totalMbNum = oneMbNum * currentNum
            setContent()
        } else {
            ToastUtils.normal("单次最多购买$maxBuyNum" + "份")
        }
    }

    private fun sub() {
        // One copy is the floor; a tap at 1 does nothing.
        if (currentNum <= 1) return
        currentNum--
        totalMbNum = oneMbNum * currentNum
        setContent()
    }

    private fun setContent() {
        tvGold?.text = "$totalMbNum" + "金币"
        tvNum?.text = currentNum.toString()
    }

    /**
     * 设置选中状态
     */
    private fun setCheck() {
        if (checked) {
            ivChecked?.setImageResource(R.drawable.selected)
        } else {
            ivChecked?.setImageResource(R.drawable.un_select)
        }
    }

    override fun initObserver() {
        mViewModel?.playletBuyResult?.observe(this) {
            hideLoadingDialog()
            it?.let { result ->
                onBuyDismissListener?.invoke(clickNum)
                dismissAllowingStateLoss()
                if (result.code == 200) {
                    ToastUtils.normal("抢购成功")
                    // 减去本次抢购数量
                    maxBuyNum -= currentNum
                    onBuySuccessListener?.invoke()
                } else if (result.code == 500 && result.msg?.contains("余额不足") == true) {
                    ToastUtils.normal(result.msg)
                    RechargeCoinActivity.start(mContext)
                } else if (result.code in 180..183) {
                    ToastUtils.normal(result.msg)
                    onRefreshListener?.invoke()
                    if (result.code == 183) {
                        PropsMallActivity.start(mContext)
                    }
                } else if (result.code == 500 && result.msg?.contains("请先成为会员再预约") == true) {
                    onToVipListener?.invoke()
                } else {
                    ToastUtils.normal(result.msg)
                }
            }
        }
    }

    private fun initBindAgreement() {
        val tipsText = "已阅读并同意" + "《预约服务协议》"

        //关键字高亮显示的起始位置（索引从0开始，包括 0）
        val start = tipsText.indexOf("《预约服务协议》")

        val spannableStringBuilder = SpannableStringBuilder(tipsText)

        spannableStringBuilder.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebAgreementActivity.startAgreement(mContext, 2, "预约协议")
                }

                // Only the colour is set; without the super call, ClickableSpan's default
                // underline is not applied.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ColorUtils.getColor(R.color.color_FF1F80E1)
                }

            },
            start,
            start + "《预约服务协议》".length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Without LinkMovementMethod, taps on the ClickableSpan would not reach onClick.
        tvPlayletAgreement?.movementMethod = LinkMovementMethod.getInstance()
        tvPlayletAgreement?.text = spannableStringBuilder
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        /**
         * playletInfo
         * batchId   预约的批次id
         * clickNum 点击预约的次数
         */
        @JvmStatic
        fun newInstance(playletInfo: PreparePlayletInfoModel?, batchId: Int, clickNum: Int) =
            InvestPlayletDialog().apply {
                // Keeping the inputs in arguments lets onCreate read them back, including after
                // the fragment is recreated.
                arguments = Bundle().apply {
                    putSerializable("playletInfo", playletInfo)
                    putInt("batchId", batchId)
                    putInt("clickNum", clickNum)
                }
            }
    }

    override fun getHeight(): Int {
        // The sheet height follows its content.
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

}
