/*
 * A vertical placeholder view for empty lists: it inflates one shared layout, keeps handles to its
 * image, title and bottom button, and reconfigures them when a caller passes one of the
 * companion's integer type codes to setEmptyType. The bottom button forwards clicks to the
 * onClickBottomBtn callback, and setBtnContent changes its label. Construction must finish before
 * either public setter is used, because the child handles are filled in the init block.
 */
package com.alralin.mvvm.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.bzy.jls.R
import com.calrolix.lib_core.common.MyTextView
import com.calrolix.lib_core.util.ColorUtils
import com.alralin.utils.ShapeUtils

/**
 * JvmOverloads generates the one-, two- and three-argument constructors, so the view can be
 * created from code or inflated from XML with only context and attributes.
 */
class EmptyDataView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * These codes are mutable vars, not constants, so setEmptyType compares against their current
     * values at call time. Reassigning one changes which branch matches that number.
     */
    companion object {
        var StarPushOrder: Int = 1 // 星推官，订单记录委托页面
        var PlayletSearch: Int = 2 // 短剧搜索页面
        var StarPushBindDouyin: Int = 3 // 星推官，绑定抖音账号列表页面
        var StarPushOrderDouyin: Int = 4 // 星推官，委托弹窗 抖音列表
        var WithdrawLog: Int = 5 // 提现记录
        var StarPushPlayletList: Int = 6 // 热播榜，短剧列表
        var StarPushNovelList: Int = 7 // 热播榜，小说列表
        var RechargeLog: Int = 8 // 点卡相关类型空页面
        var StarCourse: Int = 9 // 教程列表空页面
        var OrderCenter: Int = 10 // 订单中心
        var TheatreVipPlaylet: Int = 11 // 剧场VIP

        var PreparePlaylet: Int = 21 // 索引页面 Playlet
        var NoListData:Int = 22
        var NoListData2: Int = 23
        var NoListData3: Int = 24
        var NoListData4: Int = 25
        var NoListData5: Int = 26
    }

    /** 根布局 */
    private var rootView: View? = null
    /**
     * All child handles are nullable and used with safe calls, so a missing id in the layout turns
     * the matching setters into silent no-ops.
     */
    private var ivEmpty: ImageView? = null
    private var tvTitle: MyTextView? = null
    private var tvBottomConfirm: MyTextView? = null

    /**
     * 添加一个点击空页面底部按钮
     *
     */
    var onClickBottomBtn: (() -> Unit)? = null

    /**
     * The layout is inflated with attachToRoot set to false and then added explicitly, so it
     * becomes this LinearLayout's only child. The apply block stores the inflated view before
     * initView reads it.
     */
    init {
        addView(LayoutInflater.from(context).inflate(R.layout.layout_status_list_empty_data,
            this,
            false).apply {
            this@EmptyDataView.rootView = this
        })
        // This order matters: initView needs the stored root to find children, and initListener
        // needs tvBottomConfirm to already be set.
        initView(rootView)
        initListener()
    }


    private fun initView(rootView: View?) {
        ivEmpty = rootView?.findViewById(R.id.ivEmpty)
        tvTitle = rootView?.findViewById(R.id.tv_noData)
        tvBottomConfirm = rootView?.findViewById(R.id.tv_publish)
        // The button background is built once here from ShapeUtils with two float arguments and a
        // color resource. No setter changes it afterwards.
        tvBottomConfirm?.background = ShapeUtils.commonShape(
            6f,
            0.5f,
            ColorUtils.getColor(R.color.color_FF707070)
        )

    }

    private fun initListener() {
        tvBottomConfirm?.setOnClickListener {
            // The callback is read at click time rather than captured at construction, so a
            // handler can be assigned any time later. A null handler makes the click do nothing.
            onClickBottomBtn?.invoke()
        }
    }

    /** 设置页面类型 **/
    fun setEmptyType(type: Int) {
        // Each branch sets only the properties it names, and the rest keep values from the layout
        // or from an earlier call. For example, after type 26 hides the title, a later call with
        // type 1 changes the title text but leaves it hidden. An unmatched code changes nothing.
        when (type) {
            StarPushOrder -> {
                ivEmpty?.setImageResource(R.drawable.ic_empty_my_video)
                tvTitle?.text = "\u60a8\u8fd8\u6ca1\u6709\u8ba2\u5355"
            }

            PlayletSearch -> {
                ivEmpty?.setImageResource(R.drawable.ic_empty_playlet_search)
                tvTitle?.text = "\u62b1\u6b49\uff01\u597d\u50cf\u6ca1\u6709\u641c\u7d22\u5230\uff01"
            }

            StarPushBindDouyin -> {
                // The image is still loaded while hidden, so making it visible later would show
                // this drawable.
                ivEmpty?.visibility = GONE
                ivEmpty?.setImageResource(R.drawable.ic_empty_playlet_search)
                tvTitle?.text = "\u60a8\u8fd8\u6ca1\u6709\u7ed1\u5b9a\u6296\u97f3\u8d26\u53f7\uff01"
            }

            StarPushOrderDouyin -> {
                ivEmpty?.visibility = INVISIBLE
                ivEmpty?.setImageResource(R.drawable.ic_empty_playlet_search)
                tvTitle?.text = "\u60a8\u8fd8\u6ca1\u6709\u6570\u636e\uff01"
            }

            WithdrawLog -> {
                ivEmpty?.visibility = INVISIBLE
                ivEmpty?.setImageResource(R.drawable.ic_empty_playlet_search)
                tvTitle?.text = "\u60a8\u8fd8\u6ca1\u6709\u63d0\u73b0\u8bb0\u5f55\uff01"
            }

            StarPushPlayletList -> {
                ivEmpty?.visibility = VISIBLE
                ivEmpty?.setImageResource(R.drawable.ic_empty_playlet_search)
                tvTitle?.text = "\u6682\u65e0\u77ed\u5267\uff01"
            }

            StarPushNovelList -> {
                ivEmpty?.visibility = VISIBLE
                ivEmpty?.setImageResource(R.drawable.ic_empty_playlet_search)
                tvTitle?.text = "\u6682\u65e0\u5c0f\u8bf4\uff01"
            }

            RechargeLog -> {
                ivEmpty?.visibility = VISIBLE
                ivEmpty?.setImageResource(R.drawable.ic_empty_playlet_search)
                tvTitle?.text = "\u6682\u65e0\u8bb0\u5f55\uff01"
            }

            StarCourse -> {
                ivEmpty?.visibility = GONE
                ivEmpty?.setImageResource(R.drawable.ic_empty_playlet_search)
                tvTitle?.text = "\u6682\u65e0\u89c6\u9891\u6559\u7a0b\uff01"
            }
            // Types 10 and 11, and 21 through 25, are the branches that set the title color.
            OrderCenter-> {
                ivEmpty?.setImageResource(R.drawable.ic_empty_my_video)
                tvTitle?.text = "\u60a8\u8fd8\u6ca1\u6709\u8ba2\u5355"
                tvTitle?.setTextColor(ColorUtils.getColor(R.color.white))
            }
            TheatreVipPlaylet -> {
                ivEmpty?.setImageResource(R.drawable.empty_list_data)
                tvTitle?.text = "\u6682\u65e0\u77ed\u5267"
                tvTitle?.setTextColor(ColorUtils.getColor(R.color.white))
            }

            PreparePlaylet -> {
                ivEmpty?.setImageResource(R.drawable.empty_list_data)
                tvTitle?.text = "\u6682\u65e0\u6570\u636e"
                tvTitle?.setTextColor(ColorUtils.getColor(R.color.white))
            }

            NoListData -> {
                ivEmpty?.setImageResource(R.drawable.empty_list_data)
                tvTitle?.text = "\u6682\u65e0\u6570\u636e"
                tvTitle?.setTextColor(ColorUtils.getColor(R.color.white))
            }

            NoListData2 -> {
                ivEmpty?.setImageResource(R.drawable.empty_list_data)
                ivEmpty?.visibility = GONE
                tvTitle?.text = "\u6682\u65e0\u6570\u636e"
                tvTitle?.setTextColor(ColorUtils.getColor(R.color.white))
            }

            NoListData3 -> {
                ivEmpty?.setImageResource(R.drawable.empty_list_data)
                tvTitle?.text = "\u6682\u65e0\u6570\u636e"
                tvTitle?.setTextColor(ColorUtils.getColor(R.color.color_333333))
            }

            NoListData4 -> {
                // Type 25 is the only branch that makes the bottom button visible; no branch hides
                // it again.
                tvBottomConfirm?.visibility = VISIBLE
                ivEmpty?.setImageResource(R.drawable.empty_list_data)
                tvTitle?.text = "\u6682\u65e0\u6570\u636e"
                tvTitle?.setTextColor(ColorUtils.getColor(R.color.color_BF_ffffff))
            }

            // Type 26 hides the title without setting its text or color.
            NoListData5 -> {
                ivEmpty?.setImageResource(R.drawable.icon_rank_empty)
                tvTitle?.visibility=GONE
            }
        }
    }


    /**
     * 设置底部提示
     */
    fun setBtnContent(str: String) {
        // This changes only the label; whether the button is shown is still decided by the layout
        // or by setEmptyType.
        tvBottomConfirm?.text = str
    }

}
