/*
 * Shows one VIP tier's purchase card inside a refreshable MVVM fragment and runs the buy flow for
 * that tier. The tier model arrives serialized in the arguments. initView binds and styles the
 * views, wires the open button, and then reads the model to pick the artwork and one of three
 * layouts. Tapping the button asks the view model for payment methods, and the observed list opens
 * a PayDialog. The dialog's buy callback stores the chosen pay type in payType and sends the
 * purchase request, and the observed purchase result is routed by that stored value, so payType
 * must be set before the result arrives.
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
import com.bzy.jls.R
import com.calrolix.lib_core.base.fragment.refresh.RefreshMvvmFragment
import com.calrolix.lib_core.storage.UserInfoUtil
import com.calrolix.lib_core.util.DoubleCLickUtils
import com.calrolix.lib_core.util.OpenAppUtil
import com.calrolix.lib_core.util.ToastUtils
import com.alralin.app.MyApplication
import com.alralin.bus.Bus
import com.alralin.bus.event.BuyVipEvent
import com.alralin.bus.event.LoginEvent
import com.alralin.mvvm.dialog.my.PayDialog
import com.alralin.mvvm.model.request.PayTypeReq
import com.alralin.mvvm.model.request.VipBuyReq
import com.alralin.mvvm.model.response.PayMode
import com.alralin.mvvm.model.response.PayTypeInfoModel
import com.alralin.mvvm.model.response.VipConfigListModel
import com.alralin.mvvm.viewmodel.viewmodel.VipCenterViewModel
import com.alralin.utils.ShapeUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * 充值会员
 */
class RechargeVipFragmentV2 : RefreshMvvmFragment<VipCenterViewModel>() {

    private var tvOriginalPrice: TextView?=null
    private var tvPriceDiscount: TextView?=null
    private var layoutOpen1: RelativeLayout?=null
    private var layoutOpen3: LinearLayout?=null
    private var layoutOpen2: LinearLayout?=null
    private var tvEndTime: TextView?=null
    private var tvVipName: TextView?=null
    private var ivVipBg: ImageView?=null
    private var ivInterests: ImageView?=null
    private var tvOpen: TextView?=null
    private var data: VipConfigListModel?= null
    /**
     * Pay type picked in the dialog. It stays -1 until a purchase is requested, and is also -1
     * when the dialog reports no type. The buyVipResult observer reads it to choose how payment is
     * completed.
     */
    private var payType = -1

    companion object {
        private const val TAG="请求-RechargeVipFragment=="
        @JvmStatic
        fun newInstance(data: VipConfigListModel): RechargeVipFragmentV2 {
            val fragment = RechargeVipFragmentV2()
            val bundle = Bundle()
            bundle.putSerializable("data", data)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getChildViewLayoutId(): Int {
       return R.layout.fragment_vip_recharge_top_v2
    }

    /**
     * Nothing is reloaded here. The refresh and load-more indicators are closed at once so they do
     * not stay visible.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        finishRefresh()
        finishLoadMore()
    }

    override fun initView(mRootView: View?) {
        tvOpen=mRootView?.findViewById(R.id.tv_open)
        ivVipBg=mRootView?.findViewById(R.id.iv_vip_bg)
        ivInterests=mRootView?.findViewById(R.id.iv_interests)
        tvVipName=mRootView?.findViewById(R.id.tv_vip_name)
        tvVipName=mRootView?.findViewById(R.id.tv_vip_name)
        tvEndTime=mRootView?.findViewById(R.id.tv_end_time)
        layoutOpen1=mRootView?.findViewById(R.id.layout_open_1)
         layoutOpen2=mRootView?.findViewById(R.id.layout_open_2)
         layoutOpen3=mRootView?.findViewById(R.id.layout_open_3)
        tvPriceDiscount=mRootView?.findViewById(R.id.tv_price_discount)
        tvOriginalPrice=mRootView?.findViewById(R.id.tv_original_price)
        // Draws the original price struck through, so it reads as the pre-discount amount next to
        // tvPriceDiscount.
        tvOriginalPrice?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
        // Both alternate layouts get the same ShapeUtils.commonShape background built from
        // identical arguments.
        layoutOpen3?.background = ShapeUtils.commonShape(mContext.resources.getColor(R.color.color_FF181A1E),
            6f, 0.5f, mContext.resources.getColor(R.color.color_40FFFFFF))
        layoutOpen2?.background = ShapeUtils.commonShape(mContext.resources.getColor(R.color.color_FF181A1E),
            6f, 0.5f, mContext.resources.getColor(R.color.color_40FFFFFF))
        initViewListener()
        // initData runs last so every view it fills and toggles is already bound.
        initData()
    }

    private fun initData(){
        data=arguments?.getSerializable("data") as VipConfigListModel
        data?.let {
            // vipType 1 to 4 each selects its matching background and interests image. Any other
            // value leaves the images as the layout defines them.
            when(it.vipType){
                1->{
                    ivVipBg?.setImageResource(R.drawable.icon_vip_bg_1)
                    ivInterests?.setImageResource(R.drawable.icon_interests_1)
                }
                2-> {
                    ivVipBg?.setImageResource(R.drawable.icon_vip_bg_2)
                    ivInterests?.setImageResource(R.drawable.icon_interests_2)
                }
                3-> {
                    ivVipBg?.setImageResource(R.drawable.icon_vip_bg_3)
                    ivInterests?.setImageResource(R.drawable.icon_interests_3)
                }
                4-> {
                    ivVipBg?.setImageResource(R.drawable.icon_vip_bg_4)
                    ivInterests?.setImageResource(R.drawable.icon_interests_4)
                }
            }
            //永久会员
            if (it.vipType==4&&it.isVip==false) {
                layoutOpen3?.visibility=View.VISIBLE
                layoutOpen2?.visibility=View.GONE
                layoutOpen1?.visibility=View.GONE
               return
            }
            // An owned tier shows layoutOpen2 with the current VIP name. The lifetime text depends
            // on the stored user rank from UserInfoUtil being 4, not on this tier's vipType. Any
            // other rank shows the end time.
            if (it.isVip==true) {
                layoutOpen3?.visibility=View.GONE
                layoutOpen2?.visibility=View.VISIBLE
                layoutOpen1?.visibility=View.GONE
                tvVipName?.text="您已是${it.curVipName}"
                if (UserInfoUtil.getQmRank() == 4){
                    tvEndTime?.text="永久会员,终身有效"
                }else{
                    tvEndTime?.text="会员截止 ${it.endTime}"
                }
            } else {
                layoutOpen1?.visibility=View.VISIBLE
                layoutOpen3?.visibility=View.GONE
                layoutOpen2?.visibility=View.GONE
                tvOriginalPrice?.text="¥${it.originalPrice}"
                // This branch is reached when isVip is false or null. The upgrade wording and
                // payPrice appear only when isVip is exactly false and both canBuy and
                // showPayPrice are true. For example, with payPrice 30 the card shows "¥30 ".
                // Otherwise it shows price with the plain open label.
                if (it.isVip == false && it.canBuy == true && it.showPayPrice == true){
                    tvOpen?.text="补 差 价 升 级"
                    tvPriceDiscount?.text="¥${it.payPrice} "
                }else{
                    tvPriceDiscount?.text="¥${it.price} "
                    tvOpen?.text="立即开通"
                }
            }

        }
    }

    private fun initViewListener(){
        // Taps within 800 ms of the previous one are ignored. A logged-out user triggers a
        // LoginEvent on the bus. A logged-in user proceeds only when canBuy is true; otherwise the
        // tap does nothing.
        tvOpen?.setOnClickListener {
            if (DoubleCLickUtils.isFastDoubleClick(it, 800)) return@setOnClickListener
            if (UserInfoUtil.isNotLogin()) {
                Bus.getInstance().sendEvent(LoginEvent(false))
            } else {
                if (data?.canBuy == true){
                    getPayTypeList()
                }
            }
        }
    }

    override fun initObserver() {
        mViewModel?.apply {
            buyVipResult.observe(this@RechargeVipFragmentV2) {
                hideLoadingDialog()
                // Pay types 1 and 2 open payUrl in a browser. Type 3 opens payUrl in
                // PayWebActivity, or an empty string if it is missing. Type 5 counts as done at
                // once: a BuyVipEvent is posted, and the cached user's qmRank becomes this tier's
                // vipType before handleUserInfo receives it. Any other value, including -1, only
                // hides the loading dialog.
                if (payType == 1 || payType == 2) {
                    OpenAppUtil.openAppByBrowser(it?.payUrl, mContext as Activity)
                } else if (payType == 3) {
                    PayWebActivity.toPayWebActivity(mContext, payType, it?.payUrl ?: "")
                } else if (payType == 5) {
                    Bus.getInstance().sendEvent(BuyVipEvent(true))
                    val user = UserInfoUtil.getUser()
                    user.qmRank = data?.vipType
                    MyApplication.handleUserInfo(user)
                }
            }
            getPayTypeListResult.observe(this@RechargeVipFragmentV2){
                // An empty method list shows a toast instead of the dialog.
                if (it.isNotEmpty()){
                    showPayDialog(it)
                }else{
                    ToastUtils.normal("当前没有可用支付方式。")
                }
            }
        }
    }

    private fun getPayTypeList(){
        val req = PayTypeReq()
        // Tags the request with the BUY_VIP scene type.
        req.payScene= PayDialog.PayScene.BUY_VIP.type
        mViewModel?.getPayTypeList(req)
    }
    private fun showPayDialog(payTypeList: List<PayTypeInfoModel>){
        // The dialog amount follows the same rule as the card: payPrice when showPayPrice is true,
        // otherwise price.
        val model= PayMode(false,if(data?.showPayPrice==true) data?.payPrice else data?.price,data?.vipName.toString(),PayDialog.PayScene.BUY_VIP,
            payTypeList,true)
        val payDialog = PayDialog.newInstance(model)
        payDialog.showNow(parentFragmentManager, "")
        // Passes the selected pay type together with this tier's vipType.
        payDialog.onBuyListener = {
             buyVip(it?.payType, data?.vipType)
        }
    }
    private fun buyVip(payType: Int?, vipType: Int?) {
        // Stores the pay type before sending so the result observer can read it. A null becomes -1
        // locally, while the request still carries the raw value.
        this.payType = payType ?: -1
        val req = VipBuyReq(vipType, payType)
        mViewModel?.buyVip(req)
    }
}
