/*
 * Binds welfare task rows, each with a name, a reward, a deadline and an action button whose text
 * and colours follow the completion state. Button clicks are debounced and then require a
 * logged-in user. Only after both checks is a click routed by task type to one of the callback
 * fields the host screen assigns. A user who is not logged in gets a LoginEvent on the bus instead
 * of the task action.
 */
package com.alralin.mvvm.adapter.my

import android.widget.TextView

import com.bzy.jls.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calrolix.lib_core.adapter.BaseAdapter
import com.calrolix.lib_core.storage.UserInfoUtil
import com.calrolix.lib_core.util.DoubleCLickUtils
import com.alralin.bus.Bus
import com.alralin.bus.event.LoginEvent
import com.alralin.mvvm.model.response.WelfareTaskModel
import com.alralin.utils.ShapeUtils

import java.text.SimpleDateFormat
import java.util.Calendar

class WelfareTaskAdapter(data: MutableList<WelfareTaskModel>) : BaseAdapter<WelfareTaskModel>(R.layout.item_welfare_task, data) {
    private var checkedPosition = 0

    /**
     * The owner assigns these callbacks, and a callback left null makes the click for its task
     * type do nothing.
     */
    var onClickInviteBuyTycoonCard: ((WelfareTaskModel) -> Unit)? = null
    var onClickSignIn: ((WelfareTaskModel) -> Unit)? = null
    var onClickLookPlaylet: (() -> Unit)? = null
    var onClickBuyPlaylet: (() -> Unit)? = null


    override fun convert(holder: BaseViewHolder?, item: WelfareTaskModel?) {
        if (holder == null || item == null) return

        holder.itemView.background = ShapeUtils.commonShape(context.resources.getColor(R.color.color_802C2C2C), 6f)
        //标题
        holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_title)?.text = item.taskName
        //奖励
        holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_award)?.text = item.rewardYlbNum
        // Type 1 shows today's deadline, computed at bind time, and every other type shows the
        // endDate supplied with the item.
        when (item.type) {
            1 -> {
                //截止时间为今日结束时间
                holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_endTime)?.text = getEndOfDay()
            }
            else -> {
                holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_endTime)?.text = item.endDate
            }
        }
        // States 1, 2 and 3 each set text, text colour and background together, while any other
        // value leaves the button as the layout or an earlier bind left it.
        when (item.isComplete) {
            1 -> {
                //已领取
                holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_confirm)?.text = "已领取"
                holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_confirm)?.setTextColor(context.resources.getColor(R.color.color_8019CB76))
                holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_confirm)
                        ?.background = ShapeUtils.commonShape(4f, 0.5f, context.resources.getColor(R.color.color_8019CB76))
            }

            2 -> {
                //去完成
                holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_confirm)?.text = "去完成"
                holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_confirm)?.setTextColor(context.resources.getColor(R.color.color_FF1E1E1E))
                holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_confirm)?.background = ShapeUtils.commonShape(context.resources.getColor(R.color.color_FF94A7EB), 4f)
            }
            3 -> {
                //待领取
                holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_confirm)?.text = "待领取"
                holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_confirm)?.setTextColor(context.resources.getColor(R.color.color_e6000000))
                holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_confirm)?.background = ShapeUtils.commonShape(context.resources.getColor(R.color.color_FFF5DD8D), 4f)

            }
        }
        holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_confirm)?.setOnClickListener {
            // Rapid repeat taps on the same view are dropped before the login check or any
            // callback.
            if (DoubleCLickUtils.isFastDoubleClick(it)) {
                return@setOnClickListener
            }
            if (UserInfoUtil.isNotLogin()) {
                // The event carries false and the click ends here, so no task callback runs until
                // the user is logged in.
                Bus.getInstance().sendEvent(LoginEvent(false))
                return@setOnClickListener
            }

            onTaskClick(item)
        }
    }

    /**
     * Returning the position gives every row its own view type, so a recycled holder is only
     * reused for the same position.
     */
    override fun getDefItemViewType(position: Int): Int = position

    private fun onTaskClick(item: WelfareTaskModel) {
        // Types 1 to 4 have callbacks. Any other type does nothing on click.
        when (item.type) {
            1 -> {
                //签到
                onClickSignIn?.invoke(item)
            }
            2 -> {
                onClickInviteBuyTycoonCard?.invoke(item)
            }
            3 -> onClickLookPlaylet?.invoke()
            4 -> onClickBuyPlaylet?.invoke()
        }
    }

    /**
     * 设置
     */
    fun setCheckedPosition(position: Int) {
        checkedPosition = position
        notifyItemRangeChanged(0, itemCount)
    }

    /**
     * 获取今日结束时间
     */
    fun getEndOfDay(): String {
        // Takes the current time in the device's default time zone and sets it to 23:59:59, so the
        // result reads yyyy-MM-dd 23:59:59 for the current day; milliseconds are left unchanged
        // but are not part of the format.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 23)
        calendar.set(Calendar.MINUTE, 59)
        calendar.set(Calendar.SECOND, 59)
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.time)
    }
}
