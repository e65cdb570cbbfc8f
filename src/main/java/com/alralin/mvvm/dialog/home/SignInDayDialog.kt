/*
 * Reads the task and coin text from its arguments and builds everything in initView: the streak
 * count, an optional reward line, and a four-column grid of seven day rewards.
 */
package com.alralin.mvvm.dialog.home

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bzy.jls.R
import com.calrolix.lib_core.base.dialog.BaseDialogFragment
import com.alralin.mvvm.adapter.my.SignInDayAdapter
import com.alralin.mvvm.model.response.SignInDayModel
import com.alralin.mvvm.model.response.WelfareTaskModel

/**
 * 签到日历：七天的奖励与已连续签到天数
 */
class SignInDayDialog : BaseDialogFragment() {

    companion object {
        /**
         * @param task 签到任务（type 1），null 时各天奖励为空
         * @param rewardCoin 本次签到获得的金币，null 时不显示
         */
        @JvmStatic
        fun newInstance(task: WelfareTaskModel?, rewardCoin: String?): SignInDayDialog {
            return SignInDayDialog().apply {
                arguments = Bundle().apply {
                    putSerializable("task", task)
                    putString("rewardCoin", rewardCoin)
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_sign_in_day

    override fun initView(view: View) {
        val task = arguments?.getSerializable("task") as WelfareTaskModel?
        val rewardCoin = arguments?.getString("rewardCoin")
        // A null task means a streak of 0 and seven null rewards.
        val signInDay = task?.signInDay ?: 0

        view.findViewById<TextView>(R.id.tv_sign_in_day_count)?.text = "已连续签到${signInDay}天"
        view.findViewById<TextView>(R.id.tv_sign_in_gift_coin)?.apply {
            // Only null hides the line; any other value, e.g. "10", shows as 获得10金币.
            visibility = if (rewardCoin == null) View.GONE else View.VISIBLE
            text = "获得${rewardCoin}金币"
        }

        // Kept in day order one to seven, so list position matches day number minus one.
        val rewards = listOf(task?.oneDay, task?.twoDay, task?.threeDay, task?.fourDay, task?.fiveDay, task?.sixDay, task?.sevenDay)
        // Every day gets the same streak count, paired with that day's reward.
        val adapter = SignInDayAdapter(rewards.map { SignInDayModel(signInDay, it) }.toMutableList())
        val rv = view.findViewById<RecyclerView>(R.id.rv)
        // Four columns put days 1 to 4 in the first row and 5 to 7 in the second.
        rv?.layoutManager = GridLayoutManager(requireContext(), 4)
        rv?.addItemDecoration(adapter.mDec)
        rv?.adapter = adapter
        // 高亮下一个待签到的日子
        adapter.setCheckedPosition(signInDay)

        // The only button just closes.
        view.findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener { dismissAllowingStateLoss() }
    }

    override fun initData() {
    }

    override fun initAction() {
    }
}
