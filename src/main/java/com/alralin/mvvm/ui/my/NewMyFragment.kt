package com.alralin.mvvm.ui.my

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.jvm.JvmStatic

import com.bzy.jls.R
import com.calrolix.lib_core.base.fragment.BaseMvvmFragment
import com.calrolix.lib_core.permission.PermissionUtil
import com.calrolix.lib_core.storage.UserInfo
import com.calrolix.lib_core.storage.UserInfoUtil
import com.calrolix.lib_core.util.DoubleCLickUtils
import com.calrolix.lib_core.util.ToastUtils
import com.alralin.app.MyApplication
import com.alralin.bus.Bus
import com.alralin.bus.BusEvent
import com.alralin.bus.IBusListener
import com.alralin.bus.event.LoginEvent
import com.alralin.mvvm.ui.my.activity.LikePlayletActivity
import com.alralin.mvvm.ui.my.activity.LookHistoryActivity
import com.alralin.mvvm.ui.my.activity.MessageListActivity
import com.alralin.mvvm.ui.my.activity.NewInviteFriendActivity
import com.alralin.mvvm.ui.my.activity.NewMyDebrisActivity
import com.alralin.mvvm.ui.my.activity.NewMyEntertainmentTycoonActivity
import com.alralin.mvvm.ui.my.activity.ScanQrActivity
import com.alralin.mvvm.ui.my.activity.SubscriptionPlayletActivity
import com.alralin.mvvm.ui.my.activity.WelfareCenterActivity
import com.alralin.mvvm.ui.my.setting.SettingsActivity
import com.alralin.mvvm.ui.my.view.MyUserInfoView
import com.alralin.mvvm.ui.props.MyPropsActivity
import com.alralin.mvvm.ui.vip_center.RechargeCoinActivity
import com.alralin.mvvm.ui.vip_center.RechargeVipActivity
import com.alralin.mvvm.viewmodel.viewmodel.MhxqViewModel
import com.alralin.utils.ShapeUtils
import com.permissionx.guolindev.callback.RequestCallback

/**
 * 新的我的界面
 */
class NewMyFragment : BaseMvvmFragment<MhxqViewModel>() {

    private var ivMessage: ImageView? = null
    private var tvUnMessage: TextView? = null
    private var layoutTopView: LinearLayout? = null
    private var conVipRecharge: ConstraintLayout? = null
    private var userInfoView: MyUserInfoView? = null
    private var conMinePre: LinearLayout? = null
    private var conMineGold: ConstraintLayout? = null
    private var conMineLevel: LinearLayout? = null
    private var conMineInvite: ConstraintLayout? = null
    private var conMineNum: LinearLayout? = null
    private var conMineProp: ConstraintLayout? = null
    private var conMineWlf: ConstraintLayout? = null
    private var conMineCrocodile: LinearLayout? = null
    private var conMineVip: ConstraintLayout? = null
    private var ivSetting: ImageView? = null
    private var ivScan: ImageView? = null

    private var blindBoxCardNum: Int = 0
    companion object {
        @JvmStatic
        fun newInstance() =
            NewMyFragment().apply {
                // Arguments start as an empty Bundle, so onCreate's arguments check is non-null
                // when the fragment is built through newInstance.
                arguments = Bundle().apply {
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_my_new
    }

    override fun initView(mRootView: View) {
        // Registration happens on every initView call but removal only in onDestroy, so the
        // listener is tied to the fragment lifetime rather than the view lifetime.
        Bus.getInstance().addListener(busListener)
        initDataView(mRootView)
        initViewListener()
    }

    /**
     * Every view reference stays nullable; a missing id leaves its field null and the matching
     * click listener is simply never set.
     */
    private fun initDataView(mRootView: View?) {
        ivMessage = mRootView?.findViewById(R.id.iv_message)
        tvUnMessage = mRootView?.findViewById(R.id.tv_message_count)
        layoutTopView = mRootView?.findViewById(R.id.layout_my_top)
        conVipRecharge = mRootView?.findViewById(R.id.con_vip_recharge)
        userInfoView = mRootView?.findViewById(R.id.view_userInfo)
        conMinePre = mRootView?.findViewById(R.id.con_mine_pre)
        conMineGold = mRootView?.findViewById(R.id.con_mine_gold)
        conMineInvite = mRootView?.findViewById(R.id.con_mine_invite)
        conMineNum = mRootView?.findViewById(R.id.con_mine_num)
        conMineLevel = mRootView?.findViewById(R.id.con_mine_level)
        conMineWlf = mRootView?.findViewById(R.id.con_mine_wlf)
        conMineVip = mRootView?.findViewById(R.id.con_mine_vip)
        conMineCrocodile = mRootView?.findViewById(R.id.con_mine_crocodile)
        conMineProp = mRootView?.findViewById(R.id.con_mine_prop)
        ivSetting = mRootView?.findViewById(R.id.iv_settings)
        ivScan = mRootView?.findViewById(R.id.iv_scan)
        // Top padding equal to the status bar height keeps the header below the status bar when
        // the layout draws under it.
        layoutTopView?.setPadding(0, getStatusBarHeight(), 0, 0)
        // Badge background is a filled circle in the unread colour, set in code instead of the
        // layout.
        tvUnMessage?.background =
            ShapeUtils.commonCircle(resources.getColor(R.color.color_FFFF5858), 10f)
    }

    /**
     * Bus listener held in a field so the same instance passed to addListener in initView can be
     * removed in onDestroy; a fresh lambda would never be unregistered. Only a successful
     * LoginEvent triggers a reload, so the LoginEvent(false) sent by click handlers here does not
     * cause a request loop.
     */
    private val busListener = IBusListener { busEvent: BusEvent? ->
        if (busEvent is LoginEvent) {
            if (busEvent.isSuccess) {
                requestData()
                getUnMessageCount()
            }
        }
    }

    override fun initObserver() {
        mViewModel?.apply {
            // Order matters: the app-wide user state is updated before the header view is
            // refreshed, so setUserInfo can read the new data.
            getUserInfoResult.observe(this@NewMyFragment) {
                handleUserInfo(it)
                userInfoView?.showUserVipInfo(it)
                userInfoView?.setUserInfo()
            }
            getUnMessageCountResult.observe(this@NewMyFragment) {
                // Zero or negative counts hide the badge entirely instead of showing "0".
                if (it > 0) {
                    tvUnMessage?.text = it.toString()
                    tvUnMessage?.visibility = View.VISIBLE
                } else {
                    tvUnMessage?.visibility = View.GONE

                }
            }
            getWalletInfoResult.observe(this@NewMyFragment) {
                blindBoxCardNum = blindBoxCardNum
            }
        }
    }

    private fun requestData() {
        mViewModel?.getUserInfo()
    }

    private fun getUnMessageCount() {
        mViewModel?.getUnMessageCount()
    }

    /**
     * Refreshes on every return to the page because the screens opened from here can change user,
     * VIP and message state. Network calls are skipped while logged out; setUserInfo still runs so
     * the header reflects a logged-out state.
     */
    override fun onResume() {
        super.onResume()
        userInfoView?.setUserInfo()
        // Double negation: this branch runs only when a user is logged in.
        if (!UserInfoUtil.isNotLogin()) {
            requestData()
            getUnMessageCount()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.getInstance().removeListener(busListener)
    }

    /**
     * Every entry follows the same order: drop fast repeated taps first, then send
     * LoginEvent(false) when logged out, otherwise open the target. Keeping the login check after
     * the tap filter means one tap produces at most one login prompt.
     */
    private fun initViewListener() {
        ivMessage?.setOnClickListener {
            if (DoubleCLickUtils.isFastDoubleClick(it)) {
                return@setOnClickListener
            }
            if (UserInfoUtil.isNotLogin()) {
                Bus.getInstance().sendEvent(LoginEvent(false))
            } else {
                MessageListActivity.start(mContext)
            }
        }
        ivSetting?.setOnClickListener {
            if (DoubleCLickUtils.isFastDoubleClick(it)) {
                return@setOnClickListener
            }
            // Intent is built before the login check, so it is created even when it ends up
            // unused.
            val intent = Intent(requireContext(), SettingsActivity::class.java)
            if (UserInfoUtil.isNotLogin()) {
                Bus.getInstance().sendEvent(LoginEvent(false))
            } else {
                requireContext().startActivity(intent)
            }
        }
        //观看历史
        conMinePre?.setOnClickListener {
            if (DoubleCLickUtils.isFastDoubleClick(it)) {
                return@setOnClickListener
            }
            if (UserInfoUtil.isNotLogin()) {
                Bus.getInstance().sendEvent(LoginEvent(false))
            } else {
                LookHistoryActivity.start(mContext)
            }
        }
        //充币
        conMineGold?.setOnClickListener {
            if (DoubleCLickUtils.isFastDoubleClick(it)) {
                return@setOnClickListener
            }
            if (UserInfoUtil.isNotLogin()) {
                Bus.getInstance().sendEvent(LoginEvent(false))
            } else {
                RechargeCoinActivity.start(mContext)
            }
        }
        //开通VIP会员
        conVipRecharge?.setOnClickListener {
            if (DoubleCLickUtils.isFastDoubleClick(it)) {
                return@setOnClickListener
            }

            if (UserInfoUtil.isNotLogin()) {
                Bus.getInstance().sendEvent(LoginEvent(false))
            } else {
                NewMyEntertainmentTycoonActivity.start(mContext)
            }
        }
        //邀请
        conMineInvite?.setOnClickListener {
            if (DoubleCLickUtils.isFastDoubleClick(it)) {
                return@setOnClickListener
            }
            if (UserInfoUtil.isNotLogin()) {
                Bus.getInstance().sendEvent(LoginEvent(false))
            } else {
                NewInviteFriendActivity.start(mContext)
            }
        }
        //喜欢
        conMineLevel?.setOnClickListener {
            if (DoubleCLickUtils.isFastDoubleClick(it)) {
                return@setOnClickListener
            }
            if (UserInfoUtil.isNotLogin()) {
                Bus.getInstance().sendEvent(LoginEvent(false))
            } else {
                LikePlayletActivity.start(mContext)
            }
        }

        //我的碎片
        conMineNum?.setOnClickListener {
            if (DoubleCLickUtils.isFastDoubleClick(it)) {
                return@setOnClickListener
            }
            if (UserInfoUtil.isNotLogin()) {
                Bus.getInstance().sendEvent(LoginEvent(false))
            } else {
                NewMyDebrisActivity.start(mContext)
            }
        }

        // 福利中心
        conMineWlf?.setOnClickListener {
            if (DoubleCLickUtils.isFastDoubleClick(it)) {
                return@setOnClickListener
            }
            if (UserInfoUtil.isNotLogin()) {
                Bus.getInstance().sendEvent(LoginEvent(false))
            } else {
                WelfareCenterActivity.start(mContext)
            }
        }
        //追剧
        conMineCrocodile?.setOnClickListener {
            if (DoubleCLickUtils.isFastDoubleClick(it)) {
                return@setOnClickListener
            }
            if (UserInfoUtil.isNotLogin()) {
                Bus.getInstance().sendEvent(LoginEvent(false))
            } else {
                SubscriptionPlayletActivity.start(mContext)
            }
        }

        //我的道具
        conMineProp?.setOnClickListener {
            if (DoubleCLickUtils.isFastDoubleClick(it)) {
                return@setOnClickListener
            }
            if (UserInfoUtil.isNotLogin()) {
                Bus.getInstance().sendEvent(LoginEvent(false))
            } else {
                MyPropsActivity.start(mContext)
            }
        }
        //开通vip
        conMineVip?.setOnClickListener {
            if (DoubleCLickUtils.isFastDoubleClick(it)) {
                return@setOnClickListener
            }
            if (UserInfoUtil.isNotLogin()) {
                Bus.getInstance().sendEvent(LoginEvent(false))
            } else {
                RechargeVipActivity.start(mContext)
            }
        }
        //扫描二维码
        ivScan?.setOnClickListener {
            if (DoubleCLickUtils.isFastDoubleClick(it)) {
                return@setOnClickListener
            }
            if (UserInfoUtil.isNotLogin()) {
                Bus.getInstance().sendEvent(LoginEvent(false))
            } else {
                getPermission()
            }
        }

    }

    /**
     * Camera plus storage are requested together, and the scanner opens only when all of them are
     * granted; denying any one, storage included, shows the camera toast instead.
     */
    private fun getPermission() {
        val callback =
            RequestCallback { allGranted: Boolean, _: List<String>, deniedList: List<String> ->
                if (allGranted) {
                    ScanQrActivity.start(mContext)
                } else {
                    ToastUtils.normal("请开启摄像头权限")
                }
            }
        // Passes the fragment itself as the host so the permission result is delivered back to
        // this fragment.
        PermissionUtil.requestPermission(
            this,
            callback,
            true,
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        )
    }

    /**
     * A null result is ignored, leaving the previously stored user info in place.
     */
    private fun handleUserInfo(data: UserInfo?) {
        data?.let {
            MyApplication.handleUserInfo(it)
        }
    }
}
