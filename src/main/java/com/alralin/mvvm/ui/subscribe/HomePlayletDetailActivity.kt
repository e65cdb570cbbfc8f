/*
 * Shows the detail page for one short-drama batch, identified by the "batchId" extra, in one of
 * two modes. Launched with only a batch id, it is a reservation view with a bottom bar; launched
 * with a serialized MyDebrisModel, it is an owned-item view with a tab bar for income, invites,
 * red-packet receiving and breaking. Requests go through HomeViewModel, and its LiveData results
 * are turned into text, images and button state in initObserver. The loaded info's schedule drives
 * the confirm button's label and colour, a countdown when the start is under 30 minutes away, and
 * which dialog chain a click opens. A bus RefreshEvent or a buy-dialog callback reloads the info,
 * and onDestroy unregisters the listener and cancels the timer.
 */
package com.alralin.mvvm.ui.subscribe

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.calrolix.lib_core.base.activity.BaseMvvmActivity
import com.calrolix.lib_core.dialog.CommonNoticeDialog
import com.calrolix.lib_core.image.load.ImageManager
import com.calrolix.lib_core.storage.LocalCacheUtil
import com.calrolix.lib_core.storage.UserInfoUtil
import com.calrolix.lib_core.util.ColorUtils
import com.calrolix.lib_core.util.DoubleCLickUtils
import com.calrolix.lib_core.util.ToastUtils
import com.alralin.bus.Bus
import com.alralin.bus.BusEvent
import com.alralin.bus.IBusListener
import com.alralin.bus.event.RefreshEvent
import com.alralin.mvvm.dialog.app.ReceiveRedDialog
import com.alralin.mvvm.dialog.home.InvestPlayletDialog
import com.alralin.mvvm.dialog.my.DebrisBreakDialog
import com.alralin.mvvm.dialog.my.DebrisBreakSuccessDialog
import com.alralin.mvvm.model.request.EventTrackingAddReq
import com.alralin.mvvm.model.request.IncomeDetailListReq
import com.alralin.mvvm.model.request.NewPlayletPerkConfirmReq
import com.alralin.mvvm.model.request.PlayletInfoReqV2
import com.alralin.mvvm.model.response.MyDebrisModel
import com.alralin.mvvm.model.response.PreparePlayletInfoModel
import com.alralin.mvvm.ui.my.activity.InviteCenterActivity
import com.alralin.mvvm.ui.my.activity.NewIncomeDetailsCenterActivity
import com.alralin.mvvm.ui.my.view.MyAnimView
import com.alralin.mvvm.ui.props.PropsMallActivity
import com.alralin.mvvm.ui.subscribe.view.SubscribeItemView
import com.alralin.mvvm.ui.vip_center.RechargeVipActivity
import com.alralin.mvvm.viewmodel.viewmodel.HomeViewModel
import com.alralin.utils.PublicEventUtils
import com.alralin.utils.ShapeUtils

import java.util.concurrent.TimeUnit

/**
 * 主页短剧预约详情页面
 */
class HomePlayletDetailActivity : BaseMvvmActivity<HomeViewModel>() {

    private var id: String? = null
    private var type: Int? = 1

    private var ivBack: ImageView? = null
    private var tvProduction: TextView? = null
    private var ivQuality: ImageView? = null
    private var ivCover: ImageView? = null
    private var tvTotalNum: TextView? = null
    private var tvCoin: TextView? = null
    private var tvPrice: TextView? = null
    private var tvConfirm: TextView? = null
    private var tvPlayletName: TextView? = null
    private var tvIntroduce: TextView? = null
    private var tvStoryInfo: TextView? = null
    private var tvStatus: TextView? = null
    private var subscribeItem: SubscribeItemView? = null
    private var tvHasNum: TextView? = null

    /**
     * Read from the "batchId" extra, and 0 when the extra is absent; sent with the info request,
     * the tracking event and InvestPlayletDialog.
     */
    private var batchId: Int? = 0

    /**
     * Carried across openings of InvestPlayletDialog: passed in each time the dialog opens, and
     * replaced by the value it reports through onBuyDismissListener.
     */
    private var clickNum = 0

    private var layoutTopTitle: ConstraintLayout? = null
    private var tvRight: TextView? = null
    private var tvTitle: TextView? = null

    private var layoutTab: LinearLayout? = null

    private var rlBottom: RelativeLayout? = null

    /**
     * Last loaded info. The confirm click reads its schedule, and the countdown's onFinish changes
     * that schedule in place.
     */
    var playletInfo: PreparePlayletInfoModel? = null

    //倒计时
    private var countdownTimer: CountDownTimer? = null
    private var ivEnvelope: ImageView? = null
    private var tvEnvelope: TextView? = null

    /**
     * Gates the center tab. It becomes true only when getReceiveStatusResult delivers true, and
     * goes back to false once a perk confirm result arrives.
     */
    private var isReceive: Boolean = false
    /**
     * Non-null selects owned-item mode: a different title, the tab bar instead of the bottom bar,
     * the owned total, and the batch id used for income, invite, receive and confirm requests.
     */
    private var debrisModel: MyDebrisModel? = null

    /**
     * Count reported by a successful break, shown by the success dialog (0 when still null).
     */
    private var debrisBreakNum: Int? = null
    /**
     * Set when every item is broken; the activity then closes only when the break success dialog
     * is dismissed.
     */
    private var isFinish: Boolean = false

    override fun initView() {
        id = intent?.getStringExtra("id")
        type = intent?.getIntExtra("type", 1)
        batchId = intent?.getIntExtra("batchId", 0)
        initTitleView()
        initDataView()
        initViewListener()
    }

    private fun initTitleView() {
        setStatusBar(false)
        // The title bar is padded by the status bar height, because this screen turns off the base
        // title bar and system-window fitting.
        layoutTopTitle = findViewById(com.bzy.jls.R.id.layout_top_title)
        layoutTopTitle?.setPadding(0, getStatusBarHeight(), 0, 0)
        tvRight = findViewById(com.bzy.jls.R.id.tv_title_right)
        tvRight?.visibility = View.VISIBLE
        tvRight?.text = "红包明细"
        tvTitle = findViewById(com.bzy.jls.R.id.tv_top_title)
        tvTitle?.text = "预约详情"
        tvTitle?.visibility = View.VISIBLE
        intent?.let {
            // Only the MyDebrisModel overload of start puts this extra. The cast fails on any
            // other serializable, and a missing or null extra keeps reservation mode.
            val obj = it.getSerializableExtra("debrisModel")
            if (obj != null) {
                debrisModel = obj as MyDebrisModel
                tvTitle?.text = "我的短剧"
            }
        }
    }

    private fun initDataView() {
        tvPrice = findViewById(com.bzy.jls.R.id.tv_price)
        tvCoin = findViewById(com.bzy.jls.R.id.tv_coin)
        layoutTab = findViewById(com.bzy.jls.R.id.layoutTab)
        tvTotalNum = findViewById(com.bzy.jls.R.id.tv_total_num)
        ivQuality = findViewById(com.bzy.jls.R.id.iv_quality)
        ivCover = findViewById(com.bzy.jls.R.id.iv_cover)
        rlBottom = findViewById(com.bzy.jls.R.id.rl_bottom)
        tvIntroduce = findViewById(com.bzy.jls.R.id.tv_desc1)
        tvStoryInfo = findViewById(com.bzy.jls.R.id.tv_desc2)
        tvConfirm = findViewById(com.bzy.jls.R.id.tv_confirm)
        tvStatus = findViewById(com.bzy.jls.R.id.tv_status)
        ivBack = findViewById(com.bzy.jls.R.id.iv_page_back)
        tvProduction = findViewById(com.bzy.jls.R.id.tv_production)
        subscribeItem = findViewById(com.bzy.jls.R.id.subscribe_item)
        tvPlayletName = findViewById(com.bzy.jls.R.id.tv_playlet_name)
        ivEnvelope = findViewById(com.bzy.jls.R.id.iv_envelope)
        tvEnvelope = findViewById(com.bzy.jls.R.id.tv_envelope)
        tvHasNum = findViewById(com.bzy.jls.R.id.tv_has_num)
        // Must run after initTitleView, which assigns debrisModel. In the other order, the bottom
        // bar would always be shown.
        if (debrisModel != null) {
            layoutTab?.visibility = View.VISIBLE
        } else {
            rlBottom?.visibility = View.VISIBLE
        }
    }

    private fun getPlayletInfo() {
        // The answer arrives through getPlayletInfoResult. The same request is sent on load, on a
        // RefreshEvent, and from the buy dialog's refresh and success callbacks.
        mViewModel?.getHomePlayletInfo(PlayletInfoReqV2(batchId))
    }

    private fun eventAdd() {
        // The batch id is sent as text, with -1 substituted when it is null; for example, batchId
        // 12 is sent as "12".
        val req = EventTrackingAddReq(
            1,
            "进入短剧预售详情页",
            "${batchId ?: -1}"
        )
        mViewModel?.eventTrackingAdd(req)
    }

    private fun initViewListener() {
        tvRight?.setOnClickListener {
            // These tabs use the owned model's batch id rather than the extra; the tab bar is
            // visible only in owned-item mode.
            NewIncomeDetailsCenterActivity.start(mContext, debrisModel?.batchId)
        }
        findViewById<LinearLayout>(com.bzy.jls.R.id.layout_left)?.setOnClickListener {
            InviteCenterActivity.start(mContext, debrisModel?.batchId)
        }
        findViewById<LinearLayout>(com.bzy.jls.R.id.layout_center)?.setOnClickListener {
            // Receiving is allowed only after the status request reported true, and only until the
            // next confirm result arrives.
            if (!isReceive) {
                ToastUtils.normal("当前不能领取红包")
                return@setOnClickListener
            }
            playletPerkConfirm()
        }
        findViewById<LinearLayout>(com.bzy.jls.R.id.layout_right)?.setOnClickListener {
            showDebrisBreakDialog(debrisModel)
        }
        // This registers the same `busListener` instance that onDestroy removes. The property
        // initializer has already run at construction, before initView.
        Bus.getInstance().addListener(busListener)
        ivBack?.setOnClickListener {
            finish()
        }
        // Fast repeat taps are dropped. Only schedule 2 (buy dialog) and schedule 4 (early
        // purchase) act, while 0, 1, 3 and a not-yet-loaded null do nothing.
        tvConfirm?.setOnClickListener {
            if (DoubleCLickUtils.isFastDoubleClick(it)) return@setOnClickListener
            when (playletInfo?.schedule) {
                0 -> {

                }
                1 -> {

                }
                2 -> {
                    showBuyDialog()
                }
                3 -> {

                }
                4 -> {
                    // An early purchase is tracked first. The notice dialog then leads to the buy
                    // dialog or to the props mall, depending on hasBuyCard.
                    PublicEventUtils.eventBuyInAdvance(mViewModel, batchId)
                    showNoticeDialog()
                }
            }
        }

    }

    override fun initData() {
        getPlayletInfo()
        eventAdd()
        // Uses the owned model's batch id, so in reservation mode the request carries a null batch
        // id.
        getReceiveStatus()
    }

    override fun initObserver() {
        mViewModel?.apply {
            getPlayletInfoResult.observe(this@HomePlayletDetailActivity) {
                // The info is stored before rendering so that click handlers and the countdown see
                // the same object that is shown.
                playletInfo = it
                setTextData(it)
                subscribeItem?.setTextData(it)
                subscribeItem?.setImage(2)
                subscribeItem?.setText(3)
            }
            newPlayletPerkConfirmResult.observe(this@HomePlayletDetailActivity) {
                // A confirmed perk disables receiving again and swaps the envelope to its _no
                // icon, then shows the amount and item count from the result.
                isReceive = false
                showReceiveRedDialog(it?.amount, it?.debrisCount)
                ivEnvelope?.setImageResource(com.bzy.jls.R.drawable.icon_home_playlet_center_no)
                tvEnvelope?.setTextColor(ColorUtils.parseColors("#4DFCDC75"))
            }
            getReceiveStatusResult.observe(this@HomePlayletDetailActivity) {
                // Only an explicit true enables the envelope; false or null leaves the layout's
                // default state and isReceive stays false.
                if (it == true) {

                    ivEnvelope?.setImageResource(com.bzy.jls.R.drawable.icon_home_playlet_center)
                    tvEnvelope?.setTextColor(ColorUtils.parseColors("#FFFCDC75"))
                    tvEnvelope?.text = "领红包"
                    isReceive = it
                }
            }

        }
    }

    private fun setTextData(data: PreparePlayletInfoModel?) {
        data?.let {
            var cover = it.cover
            // Relative cover paths get the CDN base prepended, while paths starting with "http"
            // (including https) are kept; for example, "a/b.jpg" becomes CDN base + "a/b.jpg".
            if (cover != null && !cover.startsWith("http")) {
                cover = LocalCacheUtil.getCdnUrl() + cover
            }
            // Owned mode shows the model's total and relabels the field; reservation mode shows
            // the batch's sellNum.
            if (debrisModel != null) {
                tvTotalNum?.text = "${debrisModel?.total}枚"
                tvHasNum?.text = "拥有数量"
            } else {
                tvTotalNum?.text = "${it.sellNum}枚"
            }
            tvCoin?.text = "${it.mbNum}"
            ImageManager.getInstance().loadImgWithRadius(mContext, cover, ivCover, 6)
            tvStoryInfo?.text= it.storyInfo
            tvIntroduce?.text = it.introduce
            tvPlayletName?.text = it.playletName
            tvProduction?.text = "${it.production} 出品"

            // Quality 1 to 4 pick their badge, and any other value, including null, falls back to
            // quality_n.
            when (it.quality) {
                1 -> {
                    ivQuality?.setImageResource(com.bzy.jls.R.drawable.quality_n)
                }
                2 -> {
                    ivQuality?.setImageResource(com.bzy.jls.R.drawable.quality_r)
                }
                3 -> {
                    ivQuality?.setImageResource(com.bzy.jls.R.drawable.quality_sr)
                }
                4 -> {
                    ivQuality?.setImageResource(com.bzy.jls.R.drawable.quality_ssr)
                }
                else -> {
                    ivQuality?.setImageResource(com.bzy.jls.R.drawable.quality_n)
                }
            }
            // A reload stops the countdown of the earlier info before its schedule is applied.
            countdownTimer?.cancel()
            when (it.schedule) {
                0 -> {
                    tvStatus?.text = "新剧热播"
                    tvConfirm?.text = "未开始"
                    tvConfirm?.background =
                        ShapeUtils.commonShape(mContext.resources.getColor(com.bzy.jls.R.color.color_802C2C2C), 6f)
                }
                1 -> {
                    // Schedules 1 and 4 count down only when surplusTime is non-zero and under 30
                    // minutes; otherwise they show the fixed start time.
                    if (startCountDown(it.surplusTime)) {
                        countDown(it.surplusTime ?: 0L)
                    } else {
                        tvStatus?.text = "开放时间 ${it.startTime}"

                    }
                    tvConfirm?.text = "未开始"
                    tvConfirm?.background =
                        ShapeUtils.commonShape(mContext.resources.getColor(com.bzy.jls.R.color.color_802C2C2C), 6f)

                }
                2 -> {
                    tvConfirm?.text = "预约"
                    tvStatus?.text = "抢购中 ${it.soldNum}/${it.sellNum}"
                    tvConfirm?.background =
                        ShapeUtils.commonShape(mContext.resources.getColor(com.bzy.jls.R.color.color_FF19CB76), 6f)
                }
                3 -> {
                    tvStatus?.text = "已结束"
                    tvConfirm?.text = "已结束"
                    tvConfirm?.background =
                        ShapeUtils.commonShape(mContext.resources.getColor(com.bzy.jls.R.color.color_802C2C2C), 6f)
                }
                4 -> {
                    if (startCountDown(it.surplusTime)) {
                        countDown(it.surplusTime ?: 0L)
                    } else {
                        tvStatus?.text = "开放时间 ${it.startTime}"
                    }
                    tvConfirm?.text = "提前预约"
                    tvConfirm?.background =
                        ShapeUtils.commonShape(mContext.resources.getColor(com.bzy.jls.R.color.color_FFD4764F), 6f)


                }
            }
        }
    }

    /**
     * Builds a one-second timer over the remaining milliseconds. It is stored in countdownTimer so
     * that a reload or onDestroy can cancel it.
     */
    private fun countDown(countdown: Long) {
        // 创建倒计时
        countdownTimer = object : CountDownTimer(countdown, 1000) { // 每秒触发一次
            override fun onTick(millisUntilFinished: Long) {
                // 更新UI
                val hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
                // Minutes and seconds are taken modulo 60 after converting the whole span. For
                // example, 1,500,000 ms gives 0 h, 25 min and 0 s, shown as "00:25:00".
                val minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60
                val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60
                tvStatus?.text = "即将开始 ${String.format("%02d:%02d:%02d", hours, minutes, seconds)}"
            }

            override fun onFinish() {
                // 倒计时完成
                playletInfo?.let {
                    // Switches the cached info to schedule 2 without a reload, so the next confirm
                    // click opens the buy dialog.
                    it.schedule = 2
                    tvStatus?.text = "抢购中 ${it.soldNum}/${it.sellNum}"
                    tvConfirm?.text = "预约"
                    tvConfirm?.background =
                        ShapeUtils.commonShape(mContext.resources.getColor(com.bzy.jls.R.color.color_FF19CB76), 6f)
                }
            }
        }
        // 启动倒计时
        countdownTimer?.start()
    }

    /**
     * Returns false for null or 0, and true for values below 1,800,000 ms (30 minutes); for
     * example, 600,000 gives true and 3,600,000 gives false.
     */
    private fun startCountDown(time: Long?): Boolean {
        if (time == null || time == 0L) {
            return false
        }
        return if (time < 30 * 60 * 1000) {
            true
        } else {
            false
        }
    }

    private fun showNoticeDialog() {
        // With a priority card, confirming uses it and opens the buy dialog; without one, the
        // right button opens the props mall instead.
        if (playletInfo?.hasBuyCard == true) {
            CommonNoticeDialog.newInstance().apply {
                setContent("消耗一次优先抢购卡次数，提前抢购该短剧数藏周边！")
                setTitleVisible(true)
                setContentGravity(android.view.Gravity.CENTER_HORIZONTAL)
                showNow(supportFragmentManager, "")
                onClickRightBtn = {
                    showBuyDialog()
                }
            }
        } else {
            CommonNoticeDialog.newInstance().apply {
                setContent("提前抢购道具剩余次数不足，是否前往道具商城购买？")
                setTitleVisible(true)
                setContentGravity(android.view.Gravity.CENTER_HORIZONTAL)
                showNow(supportFragmentManager, "")
                onClickRightBtn = {
                    PropsMallActivity.start(mContext)
                }
            }
        }
    }

    private fun showBuyDialog() {
        // A rank of 0 is checked first and sends the user to the VIP notice. After that, a
        // test-only batch refuses any non-test user before the dialog opens.
        if (UserInfoUtil.getQmRank() == 0) {
            showVipNoticeDialog()
            return
        }

        if (playletInfo?.testUser == true && !UserInfoUtil.getTestUser()) {
            showTestUserNoticeDialog()
            return
        }
        // A null batch id is passed as -1. Both refresh and buy-success reload the info so the
        // sold count and schedule update.
        InvestPlayletDialog.newInstance(playletInfo, batchId ?: -1, clickNum = clickNum).apply {
            showNow(supportFragmentManager, "")
            onBuyDismissListener = {
                clickNum = it
            }
            // 刷新数据
            onRefreshListener = {
                getPlayletInfo()
            }
            // 购买成功
            onBuySuccessListener = {
                getPlayletInfo()
            }
            onToVipListener = {
                showVipNoticeDialog()
            }
        }
    }

    /**
     * Removing the listener stops the bus from calling into this activity after destroy;
     * cancelling the timer stops onTick and onFinish from updating views after destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        Bus.getInstance().removeListener(busListener)
        countdownTimer?.cancel()
    }

    // 收到刷新事件时重新加载短剧信息
    private val busListener = IBusListener {
        // Other bus event types are ignored.
        if (it is RefreshEvent) {
            getPlayletInfo()
        }
    }

    private fun playletPerkConfirm() {
        val req = NewPlayletPerkConfirmReq()
        // The owned model's batch id is sent as text; the result comes back through
        // newPlayletPerkConfirmResult.
        req.batchId = "${debrisModel?.batchId}"
        mViewModel?.newPlayletPerkConfirm(req)
    }

    /**
     * VIP开通弹层
     */
    private fun showVipNoticeDialog() {
        CommonNoticeDialog.newInstance().apply {
            setContent("短剧预约是会员专属内容，前往开通VIP会员？")
            setTitleVisible(true)
            setContentGravity(android.view.Gravity.CENTER_HORIZONTAL)
            showNow(supportFragmentManager, "")
            // The right button opens the VIP recharge page.
            onClickRightBtn = {
                RechargeVipActivity.start(mContext)
            }
        }
    }

    /**
     * 测试用户
     */
    private fun showTestUserNoticeDialog() {
        CommonNoticeDialog.newInstance().apply {
            setContent("该短剧是封测用户才可以购买")
            setTitleVisible(true)
            setContentGravity(android.view.Gravity.CENTER_HORIZONTAL)
            showNow(supportFragmentManager, "")
            // The right button does nothing extra, so this dialog only informs.
            onClickRightBtn = {
            }
        }
    }


    private fun getReceiveStatus() {
        val req = IncomeDetailListReq()
        // The result arrives through getReceiveStatusResult and decides whether the center tab can
        // be used.
        req.batchId = debrisModel?.batchId
        mViewModel?.getReceiveStatus(req)
    }

    override fun getLayoutId(): Int {
        return com.bzy.jls.R.layout.activity_home_playlet_detail
    }

    override fun isShowTitleBar(): Boolean {
        return false
    }

    override fun isSetFitSystemWindow(): Boolean {
        return false
    }

    companion object {
        @JvmStatic
        fun start(context: Context, preparePlayletBatchId: Int?) {
            val intent = Intent(context, HomePlayletDetailActivity::class.java)
            intent.putExtra("batchId", preparePlayletBatchId)
            context.startActivity(intent)
        }

        @JvmStatic
        fun start(context: Context, mData: MyDebrisModel?) {
            val intent = Intent(context, HomePlayletDetailActivity::class.java)
            intent.putExtra("batchId", mData?.batchId)
            intent.putExtra("debrisModel", mData)
            context.startActivity(intent)
        }
    }

    private fun showReceiveRedDialog(money: String?, num: Int?) {
        // Shows the amount and item count from the perk confirm result.
        ReceiveRedDialog.newInstance(money, num).showNow(supportFragmentManager, null)
    }

    private fun showDebrisBreakDialog(data: MyDebrisModel?) {
        val dialog = DebrisBreakDialog.newInstance(data)
        dialog.showNow(supportFragmentManager, "")
        // A partial break stores the broken count and shows the success dialog. Breaking all only
        // marks the page, and it is closed later when that success dialog is dismissed.
        dialog.onBreakSuccessListener = {
            debrisBreakNum = it
            showDebrisBreakSuccessDialog()
        }

        dialog.onBreakAllListener = {
            markToFinish()
        }
    }

    private fun showDebrisBreakSuccessDialog() {
        // Passes the broken count (0 when unset) together with a fixed MyAnimView.VideoInfo.
        val dialog = DebrisBreakSuccessDialog.newInstance(
            debrisBreakNum ?: 0,
            MyAnimView.VideoInfo(
                "de047bed34e1240da15428871e325b44.mp4",
                "de047bed34e1240da15428871e325b44"
            )
        )
        dialog.showNow(supportFragmentManager, "")
        // Finishes only after a break-all; otherwise the page stays open.
        dialog.dialogDismissListener = {
            if (isFinish) {
                finish()
            }
        }
    }

    /**
     * Only sets the flag; the success dialog's dismiss listener performs the finish.
     */
    private fun markToFinish() {
        isFinish = true
    }
}
