/*
 * Counts down one reservation row in one-second ticks, writing the remaining time into that row's
 * TextView, then marks the item and asks the adapter to rebind it.
 */
package com.alralin.mvvm.adapter.subscribe

import android.os.CountDownTimer
import android.widget.TextView
import com.alralin.mvvm.model.response.PreparePlayletInfoModel
import java.util.concurrent.TimeUnit

/**
 * 预约列表行的开抢倒计时：每秒刷新时间，结束后该行转为抢购中并重新绑定
 */
class SubscribeCountDownTimer(
    millisInFuture: Long,
    private val tv: TextView,
    private val adapter: SubscribeListAdapter,
    private val item: PreparePlayletInfoModel,
    private val position: Int
) : CountDownTimer(millisInFuture, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        val hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
        // Only minutes and seconds wrap at 60: 3,725,000 ms shows 01:02:05, and 26 hours left
        // shows 26:00:00.
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60
        tv.text = String.format("%02d:%02d:%02d", hours, minutes, seconds)
    }

    override fun onFinish() {
        item.schedule = 2
        adapter.notifyItemChanged(position)
    }
}
