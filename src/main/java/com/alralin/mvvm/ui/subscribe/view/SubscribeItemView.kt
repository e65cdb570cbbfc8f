/*
 * Compound view for a reserved playlet's info row. It inflates its layout into itself and keeps
 * the two icons and two texts. The host fills the texts from a PreparePlayletInfoModel and
 * restyles the icons and text colour for each page through setImage and setText. The three setters
 * touch separate properties, so they can be called in any order.
 */
package com.alralin.mvvm.ui.subscribe.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bzy.jls.R
import com.calrolix.lib_core.util.ColorUtils
import com.alralin.mvvm.model.response.PreparePlayletInfoModel

/**
 * 预约短剧的信息条：开拍时间与权益数量。
 * setImage/setText 按所在页面选图标与文字颜色：图标 1 深色、2 白色；文字 1 预约列表、2 短剧列表、3 详情页。
 */
class SubscribeItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val ivPhotographyTime: ImageView?
    private val tvPhotographyTime: TextView?
    private val ivQuantity: ImageView?
    private val tvQuantity: TextView?

    init {
        // attachToRoot is true, so the layout's views become children of this LinearLayout and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_subscribe_item, this, true)
        ivPhotographyTime = findViewById(R.id.iv_photography_time)
        tvPhotographyTime = findViewById(R.id.tv_photography_time)
        ivQuantity = findViewById(R.id.iv_quantity)
        tvQuantity = findViewById(R.id.tv_quantity)
    }

    fun setTextData(data: PreparePlayletInfoModel?) {
        // A null model or a null photographyTime shows 待定. A null sellNum shows 0份.
        tvPhotographyTime?.text = "开拍时间 ${data?.photographyTime ?: "待定"}"
        tvQuantity?.text = "权益数量 ${data?.sellNum ?: 0}份"
    }

    fun setImage(type: Int) {
        // Only type 2 selects the white icons. Type 1 and any other value use the subscribe icons.
        if (type == 2) {
            ivPhotographyTime?.setImageResource(R.drawable.white_icon_filming_time)
            ivQuantity?.setImageResource(R.drawable.white_icon_interests_quantity)
        } else {
            ivPhotographyTime?.setImageResource(R.drawable.subscribe_icon_filming_time)
            ivQuantity?.setImageResource(R.drawable.subscribe_icon_interests_quantity)
        }
    }

    fun setText(type: Int) {
        // Type 1 and any value other than 2 or 3 use color_333333. Both text views always receive
        // the same colour.
        val color = when (type) {
            2 -> ColorUtils.getColor(R.color.color_FF707070)
            3 -> ColorUtils.getColor(R.color.color_aaaaaa)
            else -> ColorUtils.getColor(R.color.color_333333)
        }
        tvPhotographyTime?.setTextColor(color)
        tvQuantity?.setTextColor(color)
    }
}
