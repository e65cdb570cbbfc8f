/*
 * Shows one VIP tier's recharge page from a VipConfigListModel passed in the fragment arguments
 * and runs its purchase flow. On view creation it reads that model, sets the tier background, the
 * expiry line and the package grid, and preselects the first package. A tap on the open button,
 * once logged in, asks the view model for payment types. The result opens PayDialog, and the
 * chosen type starts a buy request. The buy result is then handled according to the payment type
 * stored in the payType field just before the request.
 */
package com.alralin.mvvm.ui.vip_center

import android.app.Activity
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bzy.jls.R
import com.calrolix.lib_core.base.fragment.refresh.RefreshMvvmFragment
import com.calrolix.lib_core.image.load.ImageManager
import com.calrolix.lib_core.storage.LocalCacheUtil
import com.calrolix.lib_core.storage.UserInfoUtil
import com.calrolix.lib_core.util.DoubleCLickUtils
import com.calrolix.lib_core.util.OpenAppUtil
import com.calrolix.lib_core.util.ToastUtils
import com.alralin.app.MyApplication
import com.alralin.bus.Bus
import com.alralin.bus.event.BuyVipEvent
import com.alralin.bus.event.LoginEvent
import com.alralin.mvvm.adapter.my.VipRechargeAdapter
import com.alralin.mvvm.dialog.my.PayDialog
import com.alralin.mvvm.model.request.PayTypeReq
import com.alralin.mvvm.model.request.VipBuyReq
import com.alralin.mvvm.model.response.PayMode
import com.alralin.mvvm.model.response.PayTypeInfoModel
import com.alralin.mvvm.model.response.VipConfigListModel
import com.alralin.mvvm.model.response.VipList
import com.alralin.mvvm.viewmodel.viewmodel.VipCenterViewModel
import com.alralin.utils.ShapeUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout

class RechargeVipFragmentV3() : RefreshMvvmFragment<VipCenterViewModel>() {
    private var rv: RecyclerView? = null
    private var tvOpen: TextView? = null
    private var ivVipBg: ImageView? = null
    private var layoutOpen: LinearLayout? = null
    private var ivInterests: ImageView? = null
    private var layoutOpen1: RelativeLayout? = null
    private var layoutOpen3: LinearLayout? = null
    private var tvEndTime: TextView? = null
    private var tvShengling: TextView? = null
    private var adapter: VipRechargeAdapter? = null

    //会员充值数据对象
    private var data: VipConfigListModel? = null

    //当前选择的会员套餐对象
    private var payVip: VipList? = null

    //支付方式
    private var payType = -1

    private var tvPriceDiscount: TextView? = null
    private var tvOriginalPrice: TextView? = null

    /**
     * Pull-to-refresh reloads nothing here: both the refresh and load-more indicators are closed
     * at once.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        finishRefresh()
        finishLoadMore()
    }

    override fun getChildViewLayoutId(): Int {
        return R.layout.fragment_vip_recharge_top_v3
    }

    override fun initView(mRootView: View?) {
        rv = mRootView?.findViewById(R.id.rv)
        tvOpen = mRootView?.findViewById(R.id.tv_open)
        ivVipBg = mRootView?.findViewById(R.id.iv_vip_bg)
        layoutOpen = mRootView?.findViewById(R.id.layout_open)
        ivInterests = mRootView?.findViewById(R.id.iv_interests)
        layoutOpen1 = mRootView?.findViewById(R.id.layout_open_1)
        layoutOpen3 = mRootView?.findViewById(R.id.layout_open_3)
        tvEndTime = mRootView?.findViewById(R.id.tv_end_time)
        tvShengling = mRootView?.findViewById(R.id.tv_shengling)
        tvPriceDiscount = mRootView?.findViewById(R.id.tv_price_discount)
        tvOriginalPrice = mRootView?.findViewById(R.id.tv_original_price)
        // Assigning the flags draws the original price struck through, replacing whatever flags
        // the paint held before.
        tvOriginalPrice?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
        layoutOpen3?.background = ShapeUtils.commonShape(
            mContext.resources.getColor(R.color.color_FF181A1E),
            6f,
            0.5f,
            mContext.resources.getColor(R.color.color_40FFFFFF)
        )
        // initData must run before initAdapter, because the adapter is built from the data field
        // that initData fills.
        initViewListener()
        initData()
        initAdapter()
    }

    private fun initData() {
        // The cast is non-nullable, so missing "data" arguments throw here; newInstance is the
        // only path that sets them.
        data =
            arguments?.getSerializable("data") as VipConfigListModel
        ImageManager.getInstance()
            .load(context, LocalCacheUtil.getCdnUrl() + data?.list?.get(0)?.introduceImg, ivInterests)
        // The first package starts out selected, so the open button can buy without the user
        // picking one; setPayData replaces it when the user chooses another.
        payVip = data?.list?.get(0)
        // Tiers 1 to 3 only change the background image; tier 4 also hides layoutOpen1 and shows
        // layoutOpen3. Any other value leaves the layout's defaults.
        when (data?.vipType) {
            1 -> {
                ivVipBg?.setImageResource(R.drawable.icon_vip_bg_1)
            }
            2 -> {
                ivVipBg?.setImageResource(R.drawable.icon_vip_bg_2)
            }
            3 -> {
                ivVipBg?.setImageResource(R.drawable.icon_vip_bg_3)
            }
            4 -> {
                layoutOpen1?.visibility = View.GONE
                layoutOpen3?.visibility = View.VISIBLE
                ivVipBg?.setImageResource(R.drawable.icon_vip_bg_4)
            }
        }
        // Status text appears only when the model says the user is a VIP and its tier equals the
        // cached rank from UserInfoUtil. For example, with vipType 2 and getQmRank() 2 the expiry
        // date shows; with rank 3 nothing is shown.
        if (data?.isVip == true && data?.vipType == UserInfoUtil.getQmRank()) {
            if (data?.vipType == 4) {
                tvShengling?.text = "您已是尊贵的神灵会员"
            } else {
                tvEndTime?.text = "到期时间：" + data?.endTime
                tvEndTime?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 初始化adapter
     */
    private fun initAdapter() {
        // Tier 4 gets a one-column grid and adapter flag true; every other tier gets three columns
        // and flag false.
        val shengLing = data?.vipType != null && data?.vipType == 4
        if (shengLing) {
            // orEmpty turns a null list into an empty adapter, and toMutableList hands the adapter
            // its own mutable list.
            adapter = VipRechargeAdapter(data?.list.orEmpty().toMutableList(), true)
            rv?.layoutManager = GridLayoutManager(mContext, 1)
        } else {
            adapter = VipRechargeAdapter(data?.list.orEmpty().toMutableList(), false)
            rv?.layoutManager = GridLayoutManager(mContext, 3)
        }
        rv?.adapter = adapter
        // Each selection goes through setPayData, so the package id and price used later come from
        // the latest pick.
        adapter?.onSelectListener = { vip -> setPayData(vip) }
    }

    private fun setPayData(vipList: VipList?) {
        payVip = vipList
        // The intro image is reloaded from the CDN base URL plus the selected package's
        // introduceImg path.
        ImageManager.getInstance()
            .load(context, LocalCacheUtil.getCdnUrl() + payVip?.introduceImg, ivInterests)
    }

    private fun initViewListener() {
        layoutOpen?.setOnClickListener { v: View? ->
            if (DoubleCLickUtils.isFastDoubleClick(v, 800)) {
                return@setOnClickListener
            }
            // When not logged in, a LoginEvent(false) is posted on the bus and no payment types
            // are requested.
            if (UserInfoUtil.isNotLogin()) {
                Bus.getInstance().sendEvent(LoginEvent(false))
                return@setOnClickListener
            } else {
                getPayTypeList()
            }
        }
    }

    override fun initObserver() {
        // The branch reads the payType field set in buyVip, not a value carried by the result.
        // Types 1 and 2 open payUrl in a browser, 3 opens PayWebActivity, and 5 completes locally.
        // Any other value, including -1, only hides the loading dialog.
        mViewModel?.buyVipResult?.observe(this, Observer { buyPayResultModel ->
            hideLoadingDialog()
            when (payType) {
                1, 2 -> OpenAppUtil.openAppByBrowser(
                    buyPayResultModel?.payUrl,
                    mContext as Activity
                )
                5 -> {
                    ToastUtils.normal("购买成功")
                    val user = UserInfoUtil.getUser()
                    // On type 5 the cached user's qmRank becomes this page's tier before
                    // BuyVipEvent(true) is posted, so listeners see the new rank.
                    user.qmRank = data?.vipType
                    MyApplication.handleUserInfo(user)
                    Bus.getInstance().sendEvent(BuyVipEvent(true))
                }
                3 -> {
                    PayWebActivity.toPayWebActivity(mContext, payType, buyPayResultModel?.payUrl ?: "")
                }
            }
        })
        // An empty list gives a toast instead of an empty dialog.
        mViewModel?.getPayTypeListResult?.observe(this) { payInfoList ->
            if (payInfoList.isNotEmpty()) {
                showPayDialog(payInfoList)
            } else {
                ToastUtils.normal("当前没有可用支付方式。")
            }
        }
    }

    //获取支付方式list
    private fun getPayTypeList() {
        val payTypeReq = PayTypeReq()
        // The request is tagged with the BUY_VIP scene, the same scene passed to the dialog below.
        payTypeReq.payScene = PayDialog.PayScene.BUY_VIP.type
        mViewModel?.getPayTypeList(payTypeReq)
    }

    /**
     * The dialog shows the selected package's price and this tier's vipName, both converted with
     * toString, and lists the payment types just received.
     */
    private fun showPayDialog(payTypeList: List<PayTypeInfoModel>) {
        //构造PayMode对象
        val payMode = PayMode(
            false,
            payVip?.price.toString(),
            data?.vipName.toString(),
            PayDialog.PayScene.BUY_VIP,
            payTypeList,
            true
        )
        val payDialog = PayDialog.newInstance(payMode)
        payDialog.showNow(parentFragmentManager, "")
        // The dialog's buy callback passes back only the chosen payType; the tier and package come
        // from this fragment's fields.
        payDialog.onBuyListener = { vipCoinPayReq ->
            buyVip(vipCoinPayReq?.payType, data?.vipType)
        }
    }

    /**
     * 购买会员
     */
    private fun buyVip(payType: Int?, vipType: Int?) {
        // The field is stored before the request so the observer can branch on it. A null type
        // becomes -1, which matches no branch there.
        this.payType = payType ?: -1
        // The request carries the tier, the payment type and the currently selected package's id.
        val vipBuyReq = VipBuyReq(vipType, payType, payVip?.id)
        mViewModel?.buyVip(vipBuyReq)
    }

    companion object {
        /**
         * 创建RechargeVipFragmentV3对象
         *
         * @param data 会员套餐数据
         * @return RechargeVipFragmentV3
         */
        @JvmStatic
        fun newInstance(data: VipConfigListModel): RechargeVipFragmentV3 {
            val rechargeVipFragment = RechargeVipFragmentV3()
            val args = Bundle()
            // The "data" key must match the one read in initData.
            args.putSerializable("data", data)
            rechargeVipFragment.arguments = args
            return rechargeVipFragment
        }
    }
}
