/*
 * Welfare task list view. It inflates a layout holding a RecyclerView bound to one
 * WelfareTaskAdapter and forwards the adapter's per-task clicks to listeners set by the host page.
 * The sign-in tap is split in two by the task's isComplete value. The look, buy and invite-buy
 * clicks pass straight through. Every listener is optional, so a click that arrives before its
 * setter is called is dropped, and setTaskList replaces the adapter's whole list.
 */
package com.alralin.mvvm.ui.my.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bzy.jls.R
import com.alralin.mvvm.adapter.my.WelfareTaskAdapter
import com.alralin.mvvm.model.response.WelfareTaskModel

/**
 * 自定义View--福利任务列表
 */
class WelfareTaskNormalView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * One adapter lives as long as the view, so setTaskList and the click wiring in init always
     * act on the same instance.
     */
    private val taskAdapter = WelfareTaskAdapter(mutableListOf())

    private var onClickSignInListener: (() -> Unit)? = null
    private var onClickSignInNoticeListener: (() -> Unit)? = null
    private var onClickLookPlayletListener: (() -> Unit)? = null
    private var onClickBuyPlayletListener: (() -> Unit)? = null
    private var onClickInviteBuyTycoonCard: ((WelfareTaskModel?) -> Unit)? = null

    init {
        // The layout is inflated with attachToRoot false and then added by hand, so its root
        // becomes the single child of this LinearLayout.
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.layout_welfare_task_normal_view, this, false)
        addView(rootView)
        val rv = rootView.findViewById<RecyclerView>(R.id.rv_task_normal)
        rv?.layoutManager = LinearLayoutManager(context)
        rv?.adapter = taskAdapter

        // 签到任务：未签到(2 去完成)时签到，已签到时查看签到日历
        taskAdapter.onClickSignIn = {
            if (it.isComplete == 2) {
                onClickSignInListener?.invoke()
            } else {
                onClickSignInNoticeListener?.invoke()
            }
        }
        // The listener's parameter is nullable, and the model from the adapter is handed on
        // unchanged.
        taskAdapter.onClickInviteBuyTycoonCard = {
            onClickInviteBuyTycoonCard?.invoke(it)
        }
        taskAdapter.onClickLookPlaylet = { onClickLookPlayletListener?.invoke() }
        taskAdapter.onClickBuyPlaylet = { onClickBuyPlayletListener?.invoke() }
    }

    fun setTaskList(list: ArrayList<WelfareTaskModel>) {
        taskAdapter.setList(list)
    }

    fun setOnClickSignInListener(listener: () -> Unit) {
        onClickSignInListener = listener
    }

    fun setOnClickSignInNoticeListener(listener: () -> Unit) {
        onClickSignInNoticeListener = listener
    }

    /**
     * 看剧任务(type 3)
     */
    fun setOnClickLookPlayletListener(listener: () -> Unit) {
        onClickLookPlayletListener = listener
    }

    /**
     * 买剧任务(type 4)
     */
    fun setOnClickBuyPlayletListener(listener: () -> Unit) {
        onClickBuyPlayletListener = listener
    }

    fun setOnClickInviteBuyTycoonCard(listener: (WelfareTaskModel?) -> Unit) {
        onClickInviteBuyTycoonCard = listener
    }
}
