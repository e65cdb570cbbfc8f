/*
 * Shows one card from a collection, or an empty slot when no card was passed, and lets the user
 * feed the card or give it away. newInstance packs the card and its position into the arguments,
 * and initView binds the views, fills them from the card in initDataView and then wires the taps.
 * initDataView also starts the wallet and fee requests, whose results the observers in
 * initObserver copy into userCoin and giveFree; the give tap waits for both. A successful feed
 * animates powerValue upward and posts a FeedSuccessEvent.
 */
package com.alralin.mvvm.ui.my.fragment

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bzy.jls.R
import com.calrolix.lib_core.LibCore
import com.calrolix.lib_core.base.fragment.BaseMvvmFragment
import com.calrolix.lib_core.dialog.CommonNoticeDialog
import com.calrolix.lib_core.image.load.ImageManager
import com.calrolix.lib_core.storage.LocalCacheUtil
import com.calrolix.lib_core.storage.UserInfoUtil
import com.calrolix.lib_core.util.DataUtils
import com.calrolix.lib_core.util.DateUtil
import com.calrolix.lib_core.util.DoubleCLickUtils
import com.calrolix.lib_core.util.ToastUtils
import com.alralin.bus.Bus
import com.alralin.bus.event.FeedSuccessEvent
import com.alralin.mvvm.dialog.my.FeedDialog
import com.alralin.mvvm.dialog.my.RuleDialog
import com.alralin.mvvm.model.response.TycoonInfoItemModel
import com.alralin.mvvm.ui.my.activity.GiveCrocodileCardActivity
import com.alralin.mvvm.ui.vip_center.RechargeCoinActivity
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel
import com.alralin.utils.AnimaUtils
import com.alralin.utils.ShapeUtils

class CrocodileItemFragment : BaseMvvmFragment<MyViewModel?>() {

    private var tvHas: TextView? = null
    private var tvNoHas: TextView? = null
    private var tvActivated: TextView? = null
    private var tvIntroduction: TextView? = null
    private var ivCover: ImageView? = null
    private var tvNo: TextView? = null
    private var tvAccount: TextView? = null
    private var tvMechanism: TextView? = null
    private var tvLevel: TextView? = null
    private var tvTime: TextView? = null
    private var layoutInfo: LinearLayout? = null
    private var layoutBottom: LinearLayout? = null
    private var ivFrame: ImageView? = null
    private var ivNext: ImageView? = null
    private var ivLast: ImageView? = null
    private var layout: RelativeLayout? = null
    private var tvIndex: TextView? = null
    /**
     * The card read from the arguments; null means this page is the empty slot, and every use goes
     * through safe calls.
     */
    private var data: TycoonInfoItemModel? = null
    private var layoutImg: RelativeLayout? = null
    private var btuRight: ImageView? = null
    private var btuLeft: ImageView? = null
    private var tvPowerValue: TextView? = null
    /**
     * The committed power total that each feed animates from, so it can be ahead of the text while
     * a count is running.
     */
    private var powerValue: Int = 0
    /**
     * Coin fee for giving a card, 0 until the fee result arrives.
     */
    private var giveFree: Int = 0
    /**
     * The user's coin balance, 0 until the wallet result arrives; it is compared with giveFree
     * when a gift is confirmed.
     */
    private var userCoin: Int = 0
    private var ivTitleTopRight: ImageView? = null

    override fun getLayoutRes(): Int {
        return R.layout.layout_banner_crocodile
    }

    override fun initView(mRootView: View) {
        // Every view field is nullable and used with safe calls, so an id missing from the layout
        // is skipped rather than failing.
        tvHas = getView()?.findViewById(R.id.tv_has)
        tvNoHas = getView()?.findViewById(R.id.tv_no_has)
        ivCover = getView()?.findViewById(R.id.iv_cover)
        tvNo = getView()?.findViewById(R.id.tv_no)
        tvAccount = getView()?.findViewById(R.id.tv_account)
        tvMechanism = getView()?.findViewById(R.id.tv_mechanism)
        tvLevel = getView()?.findViewById(R.id.tv_level)
        tvTime = getView()?.findViewById(R.id.tv_time)
        layoutInfo = getView()?.findViewById(R.id.layout_info)
        ivFrame = getView()?.findViewById(R.id.iv_frame)
        ivNext = getView()?.findViewById(R.id.iv_next_right)
        ivLast = getView()?.findViewById(R.id.iv_last_left)
        layout = getView()?.findViewById(R.id.layout)
        tvIndex = getView()?.findViewById(R.id.tv_index)
        layoutImg = getView()?.findViewById(R.id.layout_img)
        layoutBottom = getView()?.findViewById(R.id.layout_bottom)
        tvActivated = getView()?.findViewById(R.id.tv_activated)
        tvIntroduction = getView()?.findViewById(R.id.tv_introduction)
        btuRight = getView()?.findViewById(R.id.btu_right)
        btuLeft = getView()?.findViewById(R.id.btu_left)
        tvPowerValue = getView()?.findViewById(R.id.tv_powerValue)
        ivTitleTopRight = getView()?.findViewById(R.id.iv_top_right)
        tvActivated?.background = ShapeUtils.commonShape(
            mContext.resources.getColor(R.color.color_FF181A1E),
            6f,
            0.5f,
            mContext.resources.getColor(R.color.color_40FFFFFF)
        )


        initDataView()
        setListener(getView())
    }

    override fun initObserver() {
        mViewModel?.apply {
            getSendPhoneCodeResult?.observe(this@CrocodileItemFragment) {
                ToastUtils.normal("发送成功")
            }
            getWalletDetailResult.observe(this@CrocodileItemFragment) {
                // The wallet's coin value is turned into a whole number here so that it can be
                // compared with the integer fee.
                userCoin = DataUtils.formatNumber(it.coin).toInt()

                // Builds the pager label from the position argument and the card count, for
                // example position 2 with 5 cards gives "2 / 5".
                tvIndex?.text = arguments?.getInt("position").toString() + " / " + it.blindBoxCardNum
                it.blindBoxCardNum
                // With one or more cards both arrows show; with zero they are INVISIBLE, so they
                // keep their space in the layout.
                if (it.blindBoxCardNum!!.toInt() >= 1) {
                    ivNext?.visibility = View.VISIBLE
                    ivLast?.visibility = View.VISIBLE
                } else {
                    ivNext?.visibility = View.INVISIBLE
                    ivLast?.visibility = View.INVISIBLE

                }
            }
            getGiveCrocodileFeeResult.observe(this@CrocodileItemFragment) {
                // A result without a coin value is stored as a fee of 0.
                giveFree = it.coin ?: 0
            }
        }


    }

    private fun getWalletInfo() {
        mViewModel?.getMyWalletInfo()
    }

    private fun getGiveFree() {
        mViewModel?.getGiveCrocodileFee()
    }

    private fun setListener(view: View?) {
        view?.findViewById<TextView>(R.id.tv_give)?.setOnClickListener {
            // A second tap within 200 ms is ignored, so at most one notice dialog opens.
            if (DoubleCLickUtils.isFastDoubleClick(it, 200)) return@setOnClickListener
            // The fee and the coins are compared only once both requests have returned.
            if (mViewModel?.getWalletDetailResult?.value == null ||
                mViewModel?.getGiveCrocodileFeeResult?.value == null
            ) return@setOnClickListener

            showNoticeDialog()
        }
        btuLeft?.setOnClickListener {
            // The left button opens the feed dialog with type 3 and the right one with type 4;
            // without a card the id sent is 0.
            showFeedDialog(3, data?.blindBoxGoodsId?.toInt() ?: 0)
        }
        btuRight?.setOnClickListener {
            showFeedDialog(4, data?.blindBoxGoodsId?.toInt() ?: 0)

        }
        ivTitleTopRight?.setOnClickListener {

            // The rules dialog takes its fixed title and the rule text from resources.
            val rules = getString(R.string.entertainment_tycoon_rule)
            val dialog = RuleDialog.newInstance("功能介绍", rules)
            dialog.showNow(childFragmentManager, "")
        }
    }

    private fun initDataView() {
        // A missing or differently typed "data" argument gives null, which selects the empty slot
        // branch below.
        data = arguments?.getSerializable("data") as? TycoonInfoItemModel
        data?.apply {
            // 无图片或已是完整地址时直接使用，否则拼接 CDN 前缀
            val url = if (data?.pic?.startsWith("http") != false) {
                (pic)
            } else {
                LocalCacheUtil.getCdnUrl() + data?.pic
            }
            ImageManager.getInstance().load(LibCore.mContext, url, ivCover)
            tvNo?.text = "编号:" + data?.goodsName
            tvAccount?.text = "所属账号:" + UserInfoUtil.getUserPhone()
            tvMechanism?.text = "发行机构:" + data?.institutionName
            tvLevel?.text = "卡片等级:" + data?.levelName
            tvTime?.text = "收藏时间:" + DateUtil.getDateYmdFromDatetime(data?.createTime)
            tvPowerValue?.text = data?.powerValue.toString()
            // The qualified name is needed because inside data.apply a bare powerValue would
            // resolve to the card's property, not this field.
            this@CrocodileItemFragment.powerValue = data?.powerValue ?: 0
            tvIntroduction?.text = data?.introduction
        }
        when {
            // The empty slot hides the info block and index, swaps in the open-prop frame and
            // animates the image area.
            data == null -> {
                tvHas?.visibility = View.GONE
                tvNoHas?.visibility = View.VISIBLE
                tvIndex?.visibility = View.GONE
                ivFrame?.setImageResource(R.drawable.ic_open_prop)
                layoutInfo?.visibility = View.GONE
                AnimaUtils.animateView(layoutImg)
            }
            else -> {
                tvHas?.visibility = View.VISIBLE
                tvNoHas?.visibility = View.GONE
                // An owned card gets the card frame and an icon drawn to the left of its number
                // text.
                ivFrame?.setImageResource(R.drawable.crocodile_frame)
                val drawable = ContextCompat.getDrawable(mContext, R.drawable.crocodile_no_left)
                tvNo?.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)

            }
        }

        // Both requests run for the empty slot too; their results reach the observers registered
        // in initObserver.
        getWalletInfo()
        getGiveFree()
    }

    private fun showNoticeDialog() {
        val dialog = CommonNoticeDialog.newInstance()
        dialog.setContent("赠送剧灵神需扣除" + giveFree + "金币手续费，一旦赠送成功无法再撤回，是否确定赠送")
        dialog.setTitleVisible(true)
        dialog.setContentGravity(Gravity.CENTER_HORIZONTAL)
        dialog.showNow(parentFragmentManager, "")
        // The balance check runs only when the user confirms, using the values stored by the
        // observers at that moment.
        dialog.onClickRightBtn = {
            // Both values come from asynchronous requests started in initDataView; the give tap
            // opens this dialog only after both have returned.
            if (userCoin >= giveFree) {
                // Enough coins opens the give screen for this card, while too few coins leads to
                // the recharge prompt.
                GiveCrocodileCardActivity.start(mContext, data?.blindBoxGoodsId ?: "")
            }else {
                showCoinDialog()
            }
        }
    }

    private fun showCoinDialog() {
        val dialog = CommonNoticeDialog.newInstance()
        dialog.setContent("金币不足，立即前往金币充值")
        dialog.setTitleVisible(true)
        dialog.setContentGravity(Gravity.CENTER_HORIZONTAL)
        dialog.showNow(childFragmentManager, "")
        // Confirming the shortage notice goes to the coin recharge screen.
        dialog.onClickRightBtn = {
            RechargeCoinActivity.start(mContext)
        }
    }

    /**
     * Counts the power text from startValue to endValue over the duration; for example 120 to 150
     * over 1000 ms redraws the text on each animation frame until it shows 150.
     */
    private fun startIntCountAnimation(startValue: Int, endValue: Int, duration: Int) {
        val animator = ValueAnimator.ofInt(startValue, endValue)
        animator.duration = duration.toLong()
        animator.addUpdateListener { valueAnimator ->
            val animatedValue = valueAnimator.animatedValue as Int
            // 更新文本内容
            tvPowerValue?.text = animatedValue.toString()
        }
        animator.addListener(object : Animator.AnimatorListener {
            // Committing the total at start, rather than at the end, lets a feed made while this
            // count still runs start from it.
            override fun onAnimationStart(animation: Animator) {
                powerValue = endValue
            }

            override fun onAnimationEnd(animation: Animator) {}

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()
    }


    private fun showFeedDialog(type: Int, id: Int) {
        val dialog = FeedDialog.newInstance(type, id)
        dialog.showNow(childFragmentManager, "")
        // On a successful feed the count runs from the committed total up by the fed amount, and a
        // FeedSuccessEvent is posted so that other screens can refresh.
        dialog.feedSuccessListener = { feed ->
            startIntCountAnimation(powerValue, powerValue + feed, 1000)
            Bus.getInstance().sendEvent(FeedSuccessEvent(true))
        }


    }

    companion object {
        @JvmStatic
        fun newInstance(type: Int, data: TycoonInfoItemModel?, position: Int): CrocodileItemFragment {
            // Packs type, card and position into the arguments that initDataView and the wallet
            // observer read; a null card gives an empty slot page.
            val crocodileItemFragment = CrocodileItemFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putSerializable("data", data)
            bundle.putSerializable("position", position)
            crocodileItemFragment.arguments = bundle
            return crocodileItemFragment
        }
    }
}
