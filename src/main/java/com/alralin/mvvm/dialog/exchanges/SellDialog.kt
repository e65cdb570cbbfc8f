/*
 * Shows a bottom-sheet dialog that either lists an item for sale or posts a buy request, chosen by
 * the integer type given to newInstance: 1 and 2 sell, 3 and 4 post a buy request. initData asks
 * the view model for wallet and rate data. The observers then fill in the available count, the
 * coin balance and the allowed unit-price range for the current type. The quantity changes by
 * tapping or holding the plus and minus layouts, and the unit price changes by typing; both update
 * the total in tvSellPrice. The confirm button validates price and quantity and sends a sale or
 * buy request, and the matching result observer invokes the caller's listener and closes the
 * dialog.
 */
package com.alralin.mvvm.dialog.exchanges

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bzy.jls.R
import com.calrolix.lib_core.base.dialog.BaseMvvmBottomSheetDialog
import com.calrolix.lib_core.util.ToastUtils
import com.alralin.mvvm.model.request.BuyPushReq
import com.alralin.mvvm.model.request.SellPropReq
import com.alralin.mvvm.model.response.SellRateModel
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel

class SellDialog : BaseMvvmBottomSheetDialog<MyViewModel>() {
    /**
     * Mode read from the arguments. It selects the visible layout, the labels, the price bounds,
     * the wallet field and which request is sent.
     */
    private var type: Int = 1
    /**
     * Selected quantity. It starts at 0 and the wallet observer sets it to 1 once maxNum is at
     * least 1; addNum never raises it past maxNum and subNum never lowers it below 1.
     */
    private var num = 0
    /**
     * Coin balance set by the wallet observer. Only the buy-request check in the confirm handler
     * reads it.
     */
    private var useCoin = 0.0
    /**
     * Upper limit used by addNum. Sale modes replace it with the unsold count from the wallet,
     * while buy modes keep 999999.
     */
    private var maxNum = 999999
    private var sellRateModel: SellRateModel? = null
    /**
     * Price bounds for the current mode, set by the rate observer. Until that observer fires both
     * are 0, so the confirm handler rejects any positive unitPrice as above the maximum.
     */
    private var minUnitPrice = 0
    private var maxUnitPrice = 0
    private var tvHint: TextView? = null
    private var tvTitle: TextView? = null
    private var tvNum: TextView? = null
    private var tvUseNum: TextView? = null
    private var tvSellPrice: TextView? = null
    private var btuConfirm: ImageView? = null
    private var tvUseCoin: TextView? = null
    private var editUnitPrice: EditText? = null
    /**
     * Last integer parsed from editUnitPrice. Emptying the field leaves it at its previous value.
     */
    private var unitPrice = 0
    private var tvBuyCategory: TextView? = null
    /** 是否处于长按状态  */
    private var isLongPressed = false
    /** 1=加, 2=减  */
    private var actionType = -1
    private var layoutAdd: LinearLayout? = null
    private var layoutSub: LinearLayout? = null
    /**
     * handler and runnable are assigned in initData and used by the long-press listeners, so both
     * must be set before a long press arrives.
     */
    private lateinit var handler: Handler
    private lateinit var runnable: Runnable
    private var layoutSell: ConstraintLayout? = null
    private var layoutBuyPush: ConstraintLayout? = null
    private var tvLeftCategory: TextView? = null
    private var tvLeftPrice: TextView? = null
    private var tvLeftNum: TextView? = null
    private var tvLeftUnitPrice: TextView? = null

    // 回调：用于通知外部出售成功
    var sellSuccessListener: (() -> Unit)? = null
    // 回调：用于通知外部发布求购成功
    var buyPushSuccessListener: (() -> Unit)? = null

    companion object {
        @JvmStatic
        fun newInstance(type: Int): SellDialog {
            val dialog = SellDialog()
            val bundle = Bundle()
            // The mode travels in the arguments bundle so that initView can read it back under the
            // same key.
            bundle.putInt("type", type)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_sell
    }

    override fun getHeight(): Int {
        return ConstraintLayout.LayoutParams.WRAP_CONTENT
    }

    override fun initView(view: View) {
        // getInt returns 0 when the bundle lacks the key, so the fallback to 1 applies only when
        // arguments is null.
        type = arguments?.getInt("type") ?: 1
        tvHint = view.findViewById(R.id.tv_hint)
        tvTitle = view.findViewById(R.id.tv_title)
        tvNum = view.findViewById(R.id.tv_num)
        tvUseNum = view.findViewById(R.id.tv_use_num)
        tvSellPrice = view.findViewById(R.id.tv_sell_price)
        btuConfirm = view.findViewById(R.id.btu_confirm)
        tvUseCoin = view.findViewById(R.id.tv_use_coin)
        editUnitPrice = view.findViewById(R.id.edit_unit_price)
        tvBuyCategory = view.findViewById(R.id.tv_buy_category)
        layoutAdd = view.findViewById(R.id.lin_add)
        layoutSub = view.findViewById(R.id.lin_sub)
        layoutSell = view.findViewById(R.id.layout_1)
        layoutBuyPush = view.findViewById(R.id.layout_2)
        tvLeftCategory = view.findViewById(R.id.tv_left_category)
        tvLeftPrice = view.findViewById(R.id.tv_left_price)
        tvLeftNum = view.findViewById(R.id.tv_left_num)
        tvLeftUnitPrice = view.findViewById(R.id.tv_left_unit_price)
        // Modes 3 and 4 are buy requests and use layoutBuyPush; modes 1 and 2 are sales and use
        // layoutSell.
        if (type == 3 || type == 4) {
            layoutSell?.visibility = View.GONE
            layoutBuyPush?.visibility = View.VISIBLE
        } else {
            layoutSell?.visibility = View.VISIBLE
            layoutBuyPush?.visibility = View.GONE
        }
        setText()
    }

    override fun initAction() {
        // 点击“+”
        layoutAdd?.setOnClickListener { addNum() }
        // 点击“-”
        layoutSub?.setOnClickListener { subNum() }

        // 长按“+”
        layoutAdd?.setOnLongClickListener {
            isLongPressed = true
            actionType = 1
            // Starts the repeat loop at once; runnable then reposts itself every 200 ms while
            // isLongPressed stays true.
            handler.post(runnable)
            true
        }
        // 监听“+”按钮的触摸事件，手指抬起时停止
        layoutAdd?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP ||
                event.action == MotionEvent.ACTION_CANCEL) {
                isLongPressed = false
                // The flag and the pending callback are both cleared, so no queued step runs after
                // the finger is lifted.
                handler.removeCallbacks(runnable)
            }
            // Returning false leaves the event unconsumed, so the view still detects clicks and
            // long clicks.
            false
        }

        // 长按“-”
        layoutSub?.setOnLongClickListener {
            // Works like the plus button, but actionType 2 makes runnable call subNum.
            isLongPressed = true
            actionType = 2
            handler.post(runnable)
            true
        }
        // 监听“-”按钮的触摸事件，手指抬起时停止
        layoutSub?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP ||
                event.action == MotionEvent.ACTION_CANCEL) {
                isLongPressed = false
                handler.removeCallbacks(runnable)
            }
            false
        }

        btuConfirm?.setOnClickListener {
            // Price bounds are checked before the quantity. For example, with a minimum of 10 and
            // a maximum of 500, a price of 600 stops here and the toast shows the maximum.
            if (unitPrice > maxUnitPrice) {
                ToastUtils.normal("最高单价为$maxUnitPrice" + "金币")
                return@setOnClickListener
            }
            if (unitPrice < minUnitPrice) {
                ToastUtils.normal("最低单价为$minUnitPrice" + "金币")
                return@setOnClickListener
            }
            // The quantity is read back from tvNum, which addNum, subNum and the wallet observer
            // keep equal to num.
            val selectedNum = tvNum?.text.toString().trim().toInt()
            if (selectedNum <= 0) {
                ToastUtils.normal("最少出售0个")
                return@setOnClickListener
            }
            if (unitPrice <= 0) {
                ToastUtils.normal("价格不能低于0金币")
                return@setOnClickListener
            }
            if (type == 1 || type == 2) {
                // Sales are not checked against the coin balance; addNum already caps their count
                // at maxNum.
                sell(unitPrice, selectedNum)
            } else {
                // Only the buy-request modes (3 and 4) are checked against the wallet; the total
                // is computed as a Long product, so it cannot wrap, and compared with useCoin,
                // which the wallet observer sets from data.coin.
                if (selectedNum.toLong() * unitPrice > useCoin) {
                    ToastUtils.normal("金币不足")
                    return@setOnClickListener
                }
                buyPush(unitPrice, selectedNum)
            }
        }
        editUnitPrice?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val input = s.toString()
                if (input.isNotEmpty()) {
                    // 限制输入的最大长度为10位数字
                    if (input.length > 10) {
                        // For example, pasting 12345678901 leaves 1234567890. setText fires this
                        // watcher again with the shorter text, and the early return skips the
                        // range check for the longer one.
                        editUnitPrice?.setText(input.substring(0, 10))
                        editUnitPrice?.setSelection(editUnitPrice?.text?.length ?: 0)
                        return
                    }
                    // 检查是否超过Integer.MAX_VALUE
                    try {
                        // A 10-digit input can still exceed Int. For example, 3000000000 is
                        // replaced with Int.MAX_VALUE so that afterTextChanged can parse it with
                        // toInt.
                        val num = input.toLong()
                        if (num > Int.MAX_VALUE) {
                            editUnitPrice?.setText("2147483647")
                            editUnitPrice?.setSelection(editUnitPrice?.text?.length ?: 0)
                        }
                    } catch (e: NumberFormatException) {
                        // 输入可能是无效的字符，但这里我们只关心数值的范围
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
                if (!TextUtils.isEmpty(s.toString())) {
                    try {
                        // For example, typing 50 with num 3 sets unitPrice to 50 and shows a total
                        // of 150.
                        unitPrice = s.toString().trim().toInt()
                        tvSellPrice?.text = "${unitPrice * num} 金币"
                    } catch (e: NumberFormatException) {
                        // 处理转换异常，显示错误消息
                        ToastUtils.normal("输入价格无效")
                    }
                }
            }
        })
    }

    override fun initData() {
        getWalletInfo()
        getOrderSaleRate()
        // Bound to the main looper, so the repeated steps run on the UI thread where the views are
        // changed.
        handler = Handler(Looper.getMainLooper())
        runnable = object : Runnable {
            override fun run() {
                // Checked on each tick. Once a touch listener clears the flag, the loop stops
                // reposting itself.
                if (isLongPressed) {
                    if (actionType == 1) {
                        addNum()
                    } else {
                        subNum()
                    }
                    handler.postDelayed(this, 200) // 每200毫秒执行一次
                }
            }
        }
    }

    protected override fun initObserver() {
        mViewModel?.let {
            it.getWalletDetailResult.observe(this) { data ->
                if (type == 1) {
                    // toInt drops any fraction of unSaleCrystalNum. A null count gives maxNum 0,
                    // which keeps num at 0 and makes addNum refuse.
                    maxNum = data.unSaleCrystalNum?.toInt() ?: 0
                    tvUseNum?.setText(maxNum.toString()+" 枚")
                } else if (type == 2) {
                    maxNum = data.unSaleCrocodileDebris ?: 0
                    tvUseNum?.setText(maxNum.toString()+" 枚")
                } else if (type == 3) {
                    tvUseNum?.text = "${data.unSaleCrystalNum?.toInt() ?: 0} 枚"
                } else {
                    tvUseNum?.text = "${data.unSaleCrocodileDebris ?: 0} 枚"
                }
                // With maxNum 0, num is left unchanged; otherwise the quantity resets to 1 each
                // time wallet data arrives.
                if (maxNum >= 1) {
                    num = 1
                }
                // The raw coin string is shown as it is, while the parsed double feeds the
                // buy-request check.
                useCoin = data.coin?.toDouble() ?: 0.0
                tvUseCoin?.text = data.coin + " 金币"
                tvNum?.text = num.toString()
            }

            it.getSellRateInfoResult.observe(this) { data ->
                this.sellRateModel = data
                if (type == 1 || type == 2) {
                    // successRate is a fraction, so 0.05 is shown as 5.0 percent. The hint is set
                    // only in sale modes.
                    tvHint?.text = "提示 : \n1 . 出售成功将扣除" + (sellRateModel?.successRate?.times(100))?.toString() + "%手续费！\n" +
                            "2 . 长按“+”与“-”可快捷增加或减少数量。"
                }
                // Each mode reads its own pair of bounds: sale modes use the sell limits and buy
                // modes the buy limits. A null field becomes 0.
                if (type == 1) {
                    maxUnitPrice = sellRateModel?.crystalMaxSellPrice ?: 0
                    minUnitPrice = sellRateModel?.crystalMinSellPrice ?: 0
                } else if (type == 2) {
                    maxUnitPrice = sellRateModel?.debrisMaxSellPrice ?: 0
                    minUnitPrice = sellRateModel?.debrisMinSellPrice ?: 0
                } else if (type == 3) {
                    maxUnitPrice = sellRateModel?.crystalMaxBuyPrice ?: 0
                    minUnitPrice = sellRateModel?.crystalMinBuyPrice ?: 0
                } else if (type == 4) {
                    maxUnitPrice = sellRateModel?.debrisMaxBuyPrice ?: 0
                    minUnitPrice = sellRateModel?.debrisMinBuyPrice ?: 0
                }
            }
            // Only a true result acts; false or null leaves the dialog open. The listener runs
            // before the dialog is dismissed.
            it.getSellPropResult.observe(this) { isSuccess: Boolean? ->
                if (isSuccess == true) {
                    // 出售成功，触发回调
                    sellSuccessListener?.invoke()
                    ToastUtils.normal("上架成功")
                    dismissAllowingStateLoss()
                }
            }
            it.getBuyPushPropResult.observe(this) { isSuccess: Boolean? ->
                if (isSuccess == true) {
                    // 发布求购成功，触发回调
                    buyPushSuccessListener?.invoke()
                    ToastUtils.normal("发布求购成功")
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    // 增加数量
    private fun addNum() {
        // At the limit a toast is shown instead. During a long press the toast repeats on every
        // 200 ms tick until release.
        if (num >= maxNum) {
            ToastUtils.normal("超过最大数量")
            return
        }
        num++
        tvSellPrice?.text = "${num * unitPrice} 金币"
        tvNum?.text = num.toString()
    }

    // 减少数量
    private fun subNum() {
        // A num of 1 or below is left unchanged, including the initial 0.
        if (num <= 1) return
        num--
        tvSellPrice?.text = "${num * unitPrice} 金币"
        tvNum?.text = num.toString()
    }

    private fun setText() {
        // Buy modes also relabel the left-hand captions of layoutBuyPush, while sale modes leave
        // those captions unchanged.
        if (type == 1) {
            tvTitle?.text = "出售仙石"
            tvBuyCategory?.text = "仙石"
        } else if (type == 2) {
            tvTitle?.text = "出售仙晶"
            tvBuyCategory?.text = "仙晶"
        } else if (type == 3) {
            tvTitle?.text = "求购仙石"
            tvBuyCategory?.text = "仙石"
            tvLeftCategory?.text = "求购道具"
            tvLeftPrice?.text = "求购总价"
            tvLeftNum?.text = "求购数量"
            tvLeftUnitPrice?.text = "求购单价"
        } else if (type == 4) {
            tvTitle?.text = "求购仙晶"
            tvBuyCategory?.text = "仙晶"
            tvLeftCategory?.text = "求购道具"
            tvLeftPrice?.text = "求购总价"
            tvLeftNum?.text = "求购数量"
            tvLeftUnitPrice?.text = "求购单价"
        }
    }

    /**
     * The result arrives through getWalletDetailResult in initObserver.
     */
    private fun getWalletInfo() {
        mViewModel?.getMyWalletInfo()
    }

    /**
     * The result arrives through getSellRateInfoResult, which sets the price bounds.
     */
    private fun getOrderSaleRate() {
        mViewModel?.getOrderSaleRate()
    }

    private fun sell(price: Int, num: Int) {
        val req = SellPropReq()
        // Sale modes 1 and 2 map to request types 3 and 4.
        if (type == 1) {
            req.type = 3
        } else if (type == 2) {
            req.type = 4
        }
        req.unitPrice = price
        req.num = num
        mViewModel?.sellProp(req)
    }

    private fun buyPush(price: Int, num: Int) {
        val req = BuyPushReq()
        // Buy modes pass their own number straight through as the request type.
        if (type == 3) {
            req.type = 3
        } else if (type == 4) {
            req.type = 4
        }
        req.unitPrice = price
        req.num = num
        mViewModel?.buyPushProp(req)
    }
}
