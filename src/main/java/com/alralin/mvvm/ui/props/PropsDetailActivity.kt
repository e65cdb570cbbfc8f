/*
 * Shows one prop card's details and lets the user buy it with coins. initData reads the id from
 * the launch intent and asks MyViewModel for the details. The detail observer fills the views and
 * stores the result in propData, which the confirm button and the payment dialog later read.
 * Tapping confirm either offers a VIP upgrade or, after the user confirms, sends a purchase
 * request. The purchase result either closes this screen and the mall screen, or opens the coin
 * recharge offer.
 */
package com.alralin.mvvm.ui.props

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bzy.jls.R
import com.calrolix.lib_core.base.activity.BaseMvvmActivity
import com.calrolix.lib_core.dialog.CommonNoticeDialog
import com.calrolix.lib_core.image.load.ImageManager
import com.calrolix.lib_core.storage.LocalCacheUtil
import com.calrolix.lib_core.storage.UserInfoUtil
import com.calrolix.lib_core.util.ToastUtils
import com.alralin.bus.Bus
import com.alralin.bus.event.ExitActEvent
import com.alralin.bus.event.RefreshEvent
import com.alralin.mvvm.model.request.PropDetailReq
import com.alralin.mvvm.model.response.PlayletBuy2InfoModel
import com.alralin.mvvm.model.response.PropsMallModel
import com.alralin.mvvm.ui.vip_center.RechargeCoinActivity
import com.alralin.mvvm.ui.vip_center.RechargeVipActivity
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel

import java.io.Serializable

/**
 * 道具卡详情
 */
class PropsDetailActivity : BaseMvvmActivity<MyViewModel>() {
    /**
     * View references stay null until initDataView looks them up, so each write goes through a
     * safe call.
     */
    private var ivBg: ImageView ?= null
    private var conProps: ConstraintLayout ?= null
    private var tvDesc: TextView ?= null
    private var tvPrice: TextView ?= null
    private var tvGold: TextView ?= null
    private var tvPropsNum: TextView ?= null
    private var tvContent: TextView ?= null
    private var tvLimitNum: TextView ?= null
    private var tvValidityTime: TextView ?= null
    private var tvLimitAccount: TextView ?= null
    private var tvPropsUse: TextView ?= null
    private var tvStartTime: TextView ?= null
    private var tvLimitDesc: TextView ?= null

    private var propId: Int ?= null
    /**
     * Holds the last loaded detail. It stays null until getPropDetailResult emits, and the buy
     * checks read it.
     */
    private var propData: PropsMallModel ?= null

    companion object {
        fun start(context: Context, id: Int ?) {
            val intent = Intent(context, PropsDetailActivity::class.java)
            // Passing a null id leaves no int behind, so initData falls back to -1.
            intent.putExtra("id", id as Serializable?)
            context.startActivity(intent)
        }
    }


    override fun initData() {
        // Defaults to -1 when no id was passed, and that -1 is then sent in both the detail
        // request and the buy request.
        propId = intent?.getIntExtra("id", -1)
        getPropDetailData()
    }

    override fun initView() {
        initTitleView()
        initDataView()
        initAction()
    }

    override fun initObserver() {
        mViewModel?.run {
            // On success the order is: refresh listeners, show the toast, ask the mall screen to
            // exit by its class name, then close this screen.
            getPropBuyResult.observe(this@PropsDetailActivity){ it: PlayletBuy2InfoModel ->
                if (it.code == 200) {//购买成功
                    Bus.getInstance().sendEvent(RefreshEvent(true))
                    ToastUtils.normal("购买成功")
                    Bus.getInstance().sendEvent(ExitActEvent(PropsMallActivity::class.java.name))
                    finish()
                } else if(it.code == 104){//金币不足
                    showNoticeDialog()
                }
            }
            getPropDetailResult.observe(this@PropsDetailActivity) {
                setViewData(it)
                // Stored after the views are filled, so a tap before the first result sees a null
                // propData.
                propData = it
            }
        }
    }

    private fun initAction() {
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // A null vipAstrict, or detail data that has not loaded yet, counts as 0, so any rank
            // of 0 or more goes to the payment dialog. For example, vipAstrict 2 with rank 1 shows
            // the upgrade dialog instead.
            if (UserInfoUtil.getQmRank() < (if (propData?.vipAstrict == null) 0 else propData?.vipAstrict!!)) {
                showVipNoticeDialog()
            } else {
                showConfirmPayDialog()
            }
        }
    }

    private fun initDataView() {
        ivBg = findViewById(R.id.iv_bg)
        tvDesc = findViewById(R.id.tv_desc)
        tvPrice = findViewById(R.id.tv_price)
        conProps = findViewById(R.id.con_props)
        tvPropsNum = findViewById(R.id.tv_props_num)
        tvContent = findViewById(R.id.tv_content)
        tvLimitDesc = findViewById(R.id.tv_limitDesc)
        tvLimitNum = findViewById(R.id.tv_limitNum)
        tvPropsUse = findViewById(R.id.tv_propsUse)
        tvStartTime = findViewById(R.id.tv_startTime)
        tvLimitAccount = findViewById(R.id.tv_limitAccount)
        tvValidityTime = findViewById(R.id.tv_validityTime)
        tvGold = findViewById(R.id.tv_gold)


        // Forces the stock count to show whatever visibility the layout gives it.
        tvPropsNum?.visibility = View.VISIBLE
    }

    private fun setViewData(data: PropsMallModel ?) {
        data?.run {
            // The check is true when img is null or starts with "http", and then img is used
            // unchanged. A relative path such as "a/b.png" gets the CDN base prepended instead.
            val imgUrl = if (img?.startsWith("http") != false) {
                img
            } else {
                LocalCacheUtil.getCdnUrl() + data.img
            }
            ImageManager.getInstance().loadImgWithRadius(mContext, imgUrl, ivBg, 6)
            // propType 1 picks the first description, and every other value picks the second.
            tvDesc?.text = if (propType == 1) "道具卡生效期间，可提前抢购未开始的短剧周边，" +
                    "避开拥挤！" else "道具卡生效期间，单次可抢购多份，份数依会员等级而定！"
            tvPrice?.text = "$coinPrice 金币"
            tvGold?.text = coinPrice.toString()
            tvPropsNum?.text = " $stockNum"
            tvContent?.text = propDesc
            tvLimitNum?.text = "${saleNum}份"
            tvValidityTime?.text = "$validDate" + "天"
            tvLimitAccount?.text = "单账号限购" + userLimitNum + "份"

            // Only propType 2 shows the unlimited-use text, and every other type shows useNum
            // followed by the count unit.
            if (propType != 2) {
                tvPropsUse?.text = "$useNum" + "次"
            } else {
                tvPropsUse?.text = "无次数限制"
            }
            tvStartTime?.text = startDate
            // Values outside 1 to 4, including null, leave tvLimitDesc with whatever text it
            // already had.
            when (vipAstrict) {
                1 -> tvLimitDesc?.text = "只有黄金会员才能购买"
                2 -> tvLimitDesc?.text = "只有钻石会员才能购买"
                3 -> tvLimitDesc?.text = "只有王者会员才能购买"
                4 -> tvLimitDesc?.text = "只有神灵会员才能购买"
            }
        }


    }

    private fun initTitleView() {
        setStatusBar(false)
        tvTopLeft = findViewById(R.id.tv_top_title)
        ivBack = findViewById(R.id.iv_page_back)
        layoutTopTitle = findViewById(R.id.layout_top_title)
        // Top padding equal to the status bar height keeps the title below the status bar, because
        // the base title bar is turned off.
        layoutTopTitle?.setPadding(0, getStatusBarHeight(), 0, 0)
        tvTopLeft?.visibility = View.VISIBLE
        tvTopLeft?.text = "道具详情"

        ivBack?.setOnClickListener {
            finish()
        }
    }

    private var tvTopLeft: TextView? = null
    private var ivBack: ImageView? = null
    private var layoutTopTitle: ConstraintLayout? = null

    /**
     * 确认支付弹窗
     */
    private fun showConfirmPayDialog() {
        val dialog = CommonNoticeDialog.newInstance()
        // If the details have not loaded, both interpolated values print as "null".
        dialog.setContent("支付${propData?.coinPrice}金币购买${propData?.title}")
        dialog.setTitleVisible(true)
        dialog.setContentGravity(Gravity.CENTER_HORIZONTAL)
        dialog.showNow(supportFragmentManager, "")
        // Confirming here is the only path to buyProp.
        dialog.onClickRightBtn = {
            buyProp()
        }
    }

    /**
     * 立即前往金币充值
     */
    private fun showNoticeDialog() {
        val dialog = CommonNoticeDialog.newInstance()
        dialog.setContent("金币不足，立即前往金币充值")
        dialog.setTitleVisible(true)
        dialog.setContentGravity(Gravity.CENTER_HORIZONTAL)
        dialog.showNow(supportFragmentManager, "")
        // Opens coin recharge, which the purchase observer reaches when the result code is 104.
        dialog.onClickRightBtn = {
            RechargeCoinActivity.start(mContext)
        }
    }

    /**
     * 升级会员弹窗
     */
    private fun showVipNoticeDialog() {
        val dialog = CommonNoticeDialog.newInstance()
        dialog.setContent("是否升级会员后购买")
        dialog.setTitleVisible(true)
        dialog.setContentGravity(Gravity.CENTER_HORIZONTAL)
        dialog.showNow(supportFragmentManager, "")
        dialog.onClickRightBtn = {
            RechargeVipActivity.start(mContext)
        }
    }

    private fun getPropDetailData() {
        mViewModel?.run {
            // Sends the detail request, and the answer arrives through the getPropDetailResult
            // observer.
            getPropDetail(PropDetailReq(propId))
        }
    }

    private fun buyProp() {
        mViewModel?.run {
            val req = PropDetailReq(propId)
            // The outcome is handled only by the getPropBuyResult observer, which acts on codes
            // 200 and 104 and ignores any other code.
            propBuy(req)
        }
    }

    /**
     * Returns false because initTitleView builds this screen's own title row.
     */
    override fun isShowTitleBar(): Boolean {
        return false
    }

    override fun isSetFitSystemWindow(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_props_detail
    }
}
