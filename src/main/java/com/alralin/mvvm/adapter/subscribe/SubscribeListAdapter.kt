/*
 * Binds each playlet row: cover image, name, producer line and a SubscribeItemView, then one of
 * two status layouts chosen by the item's schedule value. Schedules 1 and 4 show a waiting block
 * with the remaining early-purchase count and either a live countdown or the fixed start time;
 * schedules 2 and 3 show a sales block with sold/total counts, a percentage and a progress bar.
 * Countdown timers started during binding go into downTimerList and keep running until
 * releaseDownTimer cancels them all.
 */
package com.alralin.mvvm.adapter.subscribe

import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.bzy.jls.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calrolix.lib_core.adapter.BaseAdapter
import com.calrolix.lib_core.image.load.ImageManager
import com.calrolix.lib_core.storage.LocalCacheUtil
import com.alralin.mvvm.model.response.PreparePlayletInfoModel
import com.alralin.mvvm.ui.subscribe.view.SubscribeItemView

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class SubscribeListAdapter(data: MutableList<PreparePlayletInfoModel?>) : BaseAdapter<PreparePlayletInfoModel>(R.layout.item_subscribe_list_v2,data) {
    var onClickJoinListener: ((PreparePlayletInfoModel) -> Unit)? = null
    /**
     * Every timer started by countDown is added here. Only releaseDownTimer removes entries, and
     * it removes all of them at once.
     */
    var downTimerList: MutableList<CountDownTimer> = mutableListOf()
    override fun convert(holder: BaseViewHolder?, item: PreparePlayletInfoModel?) {
        // Nothing is bound when either argument is null. The cover URL is resolved the same way as
        // the banner image: a path without "http" gets the CDN base in front. Only the left
        // corners are rounded, with radius 6.
        if(holder !== null && item !== null){
                var iv_cover : ImageView ?= holder.itemView.findViewById(R.id.iv_cover)
                var mCover = item.cover
                if (mCover !== null && !mCover.startsWith("http")) {
                    mCover = LocalCacheUtil.getCdnUrl() + item.cover
                }
                ImageManager.getInstance().loadImgWithRadiusAndCornerType(context,mCover,iv_cover, 6, RoundedCornersTransformation.CornerType.LEFT)
                var tv_playlet_name : TextView ?= holder.itemView.findViewById(com.belretix.ylde.R.id.tv_playlet_name)
                tv_playlet_name?.text = item.playletName
                var tv_production : TextView ?= holder.itemView.findViewById(com.belretix.ylde.R.id.tv_production)
                tv_production?.text = item.production + " 出品"
                // The item view gets the whole item, and both its image and text setters get the
                // value 1.
                var subscribeItemView : SubscribeItemView ?= holder.itemView.findViewById(com.belretix.ylde.R.id.subscribe_item)
                subscribeItemView?.setTextData(item)
                subscribeItemView?.setImage(1)
                subscribeItemView?.setText(1)
            // Schedules 1 and 4 show the waiting block (lin_wait) and hide the sales block
            // (rl_booking_end); 2 and 3 do the reverse. Any other value matches no branch, so the
            // status views keep whatever this recycled row showed last.
            when {
                    // Waiting state: remaining early-purchase count, waiting status text and icon.
                    // After that comes either a live countdown or the fixed start time.
                    item.schedule == 1 -> {
                        var tv_beforehandNum : TextView ?= holder.itemView.findViewById(com.belretix.ylde.R.id.tv_beforehandNum)
                        tv_beforehandNum?.text = "抢先购剩余："+item.beforehandNum+"份"
                        tv_beforehandNum = holder.itemView.findViewById(com.belretix.ylde.R.id.tv_beforehandNum)
                        tv_beforehandNum?.visibility =  View.VISIBLE
                        var tv_subscribe_status : TextView ?= holder.itemView.findViewById(com.belretix.ylde.R.id.tv_subscribe_status)
                        tv_subscribe_status?.text = "抢购排期"
                        var iv_subscribe_status : ImageView ?= holder.itemView.findViewById(com.belretix.ylde.R.id.iv_subscribe_status)
                        iv_subscribe_status?.setImageResource(R.drawable.subscribe_wait)
                        var lin_wait : LinearLayout ?= holder.itemView.findViewById(com.belretix.ylde.R.id.lin_wait)
                        lin_wait?.visibility = View.VISIBLE
                        var rl_booking_end : RelativeLayout ?= holder.itemView.findViewById(com.belretix.ylde.R.id.rl_booking_end)
                        rl_booking_end?.visibility = View.GONE
                        // surplusTime must be non-null here, or the !! throws. startCountDown then
                        // decides whether the row ticks down or shows startTime.
                        var isStart = startCountDown(item.surplusTime!!)
                        when {
                            isStart -> {
                                var tv_wait_time_title : TextView ?= holder.itemView.findViewById(com.belretix.ylde.R.id.tv_wait_time_title)
                                tv_wait_time_title?.text = "即将开始"
                                // A new timer starts each time this row is bound. It counts the
                                // item's surplusTime against tv_wait_time and is given the
                                // holder's position at bind time.
                                var countDown = item.surplusTime?:0L
                                var tv_wait_time = holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_wait_time)
                                countDown(countDown, tv_wait_time ,item,holder.position)
                            }
                            // Outside the countdown window (zero, or 1,800,000 and above) the row
                            // shows startTime as plain text and starts no timer.
                            !isStart -> {
                                var tv_wait_time_title : TextView ?= holder.itemView.findViewById(com.belretix.ylde.R.id.tv_wait_time_title)
                                tv_wait_time_title?.text = "开放时间"
                                var tv_wait_time : TextView ?= holder.itemView.findViewById(com.belretix.ylde.R.id.tv_wait_time)
                                tv_wait_time?.text = item.startTime
                            }
                        }
                    }
                    // Bound exactly like schedule 1. Keep the two branches identical when changing
                    // either one.
                    item.schedule == 4 -> {
                        var tv_beforehandNum : TextView ?= holder.itemView.findViewById(com.belretix.ylde.R.id.tv_beforehandNum)
                        tv_beforehandNum?.text = "抢先购剩余："+item.beforehandNum+"份"
                        tv_beforehandNum = holder.itemView.findViewById(com.belretix.ylde.R.id.tv_beforehandNum)
                        tv_beforehandNum?.visibility =  View.VISIBLE
                        var tv_subscribe_status : TextView ?= holder.itemView.findViewById(com.belretix.ylde.R.id.tv_subscribe_status)
                        tv_subscribe_status?.text = "抢购排期"
                        var iv_subscribe_status : ImageView ?= holder.itemView.findViewById(com.belretix.ylde.R.id.iv_subscribe_status)
                        iv_subscribe_status?.setImageResource(R.drawable.subscribe_wait)
                        var lin_wait : LinearLayout ?= holder.itemView.findViewById(com.belretix.ylde.R.id.lin_wait)
                        lin_wait?.visibility = View.VISIBLE
                        var rl_booking_end : RelativeLayout ?= holder.itemView.findViewById(com.belretix.ylde.R.id.rl_booking_end)
                        rl_booking_end?.visibility = View.GONE
                        var isStart = startCountDown(item.surplusTime!!)
                        when {
                            isStart -> {
                                var tv_wait_time_title : TextView ?= holder.itemView.findViewById(com.belretix.ylde.R.id.tv_wait_time_title)
                                tv_wait_time_title?.text = "即将开始"
                                var countDown = item.surplusTime?:0L
                                var tv_wait_time = holder.itemView.findViewById<TextView>(com.belretix.ylde.R.id.tv_wait_time)
                                countDown(countDown, tv_wait_time ,item,holder.position)
                            }
                            !isStart -> {
                                var tv_wait_time_title : TextView ?= holder.itemView.findViewById(com.belretix.ylde.R.id.tv_wait_time_title)
                                tv_wait_time_title?.text = "开放时间"
                                var tv_wait_time : TextView ?= holder.itemView.findViewById(com.belretix.ylde.R.id.tv_wait_time)
                                tv_wait_time?.text = item.startTime
                            }
                        }
                    }
                    item.schedule == 2 -> {
                        // Schedules 2 and 3 differ only in status text and icon. Both hide the
                        // remaining count and show the sold/total counts, the percentage and the
                        // progress bar.
                        var tv_beforehandNum : TextView ?= holder.itemView.findViewById(com.belretix.ylde.R.id.tv_beforehandNum)
                        tv_beforehandNum?.visibility =  View.GONE
                        var tv_subscribe_status : TextView ?= holder.itemView.findViewById(com.belretix.ylde.R.id.tv_subscribe_status)
                        tv_subscribe_status?.text = "抢购中"
                        var iv_subscribe_status : ImageView ?= holder.itemView.findViewById(com.belretix.ylde.R.id.iv_subscribe_status)
                        iv_subscribe_status?.setImageResource(R.drawable.subscribeing)
                        var lin_wait : LinearLayout ?= holder.itemView.findViewById(com.belretix.ylde.R.id.lin_wait)
                        lin_wait?.visibility = View.GONE
                        var rl_booking_end : RelativeLayout ?= holder.itemView.findViewById(com.belretix.ylde.R.id.rl_booking_end)
                        rl_booking_end?.visibility = View.VISIBLE
                        var tv_sale_count : TextView ?= holder.itemView.findViewById(com.belretix.ylde.R.id.tv_sale_count)
                        tv_sale_count?.text = item.soldNum+"/"+item.sellNum
                        //计算出售次比
                        var result = ((item.soldNum!!.toFloat() / item.sellNum!!.toFloat()).toString().format("%.4f").toFloat()) * 100
                        var tv_progress : TextView ?= holder.itemView.findViewById(com.belretix.ylde.R.id.tv_progress)
                        tv_progress?.text = String.format("%.2f", result) + "%"
                        var progress_bar : ProgressBar ?= holder.itemView.findViewById(com.belretix.ylde.R.id.progress_bar)
                        // The bar takes the raw counts, not the percentage: with 30 of 120, max is
                        // 120 and progress is 30. Both values must convert to Int.
                        progress_bar?.max = item.sellNum!!.toInt()
                        progress_bar?.progress = item.soldNum!!.toInt()
                    }
                    // Ended state: the same sales figures as schedule 2, with the ended text and
                    // icon.
                    item.schedule == 3 -> {
                        var tv_beforehandNum : TextView ?= holder.itemView.findViewById(com.belretix.ylde.R.id.tv_beforehandNum)
                        tv_beforehandNum?.visibility =  View.GONE
                        var tv_subscribe_status : TextView ?= holder.itemView.findViewById(com.belretix.ylde.R.id.tv_subscribe_status)
                        tv_subscribe_status?.text = "已结束"
                        var iv_subscribe_status : ImageView ?= holder.itemView.findViewById(com.belretix.ylde.R.id.iv_subscribe_status)
                        iv_subscribe_status?.setImageResource(R.drawable.subscribe_end)
                        var lin_wait : LinearLayout ?= holder.itemView.findViewById(com.belretix.ylde.R.id.lin_wait)
                        lin_wait?.visibility = View.GONE
                        var rl_booking_end : RelativeLayout ?= holder.itemView.findViewById(com.belretix.ylde.R.id.rl_booking_end)
                        rl_booking_end?.visibility = View.VISIBLE
                        var tv_sale_count : TextView ?= holder.itemView.findViewById(com.belretix.ylde.R.id.tv_sale_count)
                        tv_sale_count?.text = item.soldNum+"/"+item.sellNum
                        //计算出售次比
                        var result = ((item.soldNum!!.toFloat() / item.sellNum!!.toFloat()).toString().format("%.4f").toFloat()) * 100
                        var tv_progress : TextView ?= holder.itemView.findViewById(com.belretix.ylde.R.id.tv_progress)
                        tv_progress?.text = String.format("%.2f", result) + "%"
                        var progress_bar : ProgressBar ?= holder.itemView.findViewById(com.belretix.ylde.R.id.progress_bar)
                        progress_bar?.max = item.sellNum!!.toInt()
                        progress_bar?.progress = item.soldNum!!.toInt()
                    }
            }
        }
    }
    /**
     * Builds a SubscribeCountDownTimer from the duration, the target text view, this adapter, the
     * item and its position. It starts the timer at once and records it so releaseDownTimer can
     * cancel it later.
     */
    private fun countDown(countdown:Long,tv : TextView ,item: PreparePlayletInfoModel,position : Int){
        val countDownTimer = SubscribeCountDownTimer(countdown,tv,this,item,position);
        countDownTimer.start();
        downTimerList.add(countDownTimer)
    }

    /**
     * 释放倒计时
     */
    fun releaseDownTimer(){
        // Cancels each recorded timer before the list is cleared, so none of them keeps ticking
        // against row views after release.
        for (item in downTimerList) {
            item.cancel()
        }
        downTimerList.clear()
    }

    /**
     * True only for a non-zero time below 1800*1000 = 1,800,000. For example, 600000 gives true
     * and 3600000 gives false; a negative value also gives true. A null argument passes the first
     * test and then makes the !! throw.
     */
    private fun  startCountDown(time : Long?): Boolean {
        return (time!= 0L && time!! < 1800*1000)
    }

}
