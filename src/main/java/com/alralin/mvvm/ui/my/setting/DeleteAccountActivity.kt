/*
 * Account-deletion screen. The continue button, guarded against fast double taps, opens a
 * confirmation dialog, and the dialog's right button calls MyViewModel.deleteAccount. When
 * deleteAccountResult emits, the page shows a toast, posts LoginEvent(false) on the bus and calls
 * MyApplication.logout, in that order. A failed request is only toasted inside the view model, so
 * the user stays on this page and can retry.
 */
package com.alralin.mvvm.ui.my.setting

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bzy.jls.R
import com.calrolix.lib_core.base.activity.BaseMvvmActivity
import com.calrolix.lib_core.dialog.CommonNoticeDialog
import com.calrolix.lib_core.util.DoubleCLickUtils
import com.calrolix.lib_core.util.ToastUtils
import com.alralin.app.MyApplication
import com.alralin.bus.Bus
import com.alralin.bus.event.LoginEvent
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel

/**
 * 注销账号：说明注销的后果，确认后提交注销申请并退出登录。
 */
class DeleteAccountActivity : BaseMvvmActivity<MyViewModel>() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, DeleteAccountActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_delete_account

    override fun isShowTitleBar(): Boolean = false

    override fun isSetFitSystemWindow(): Boolean = false

    override fun initView() {
        findViewById<TextView>(R.id.tv_top_title)?.apply {
            visibility = View.VISIBLE
            text = "注销账号"
        }
        // The base title bar and fit-system-window are both turned off, so top padding equal to
        // the status bar height keeps the custom title row below the status bar.
        findViewById<ConstraintLayout>(R.id.layout_top_title)?.setPadding(0, getStatusBarHeight(), 0, 0)
        setStatusBar(false)
        findViewById<ImageView>(R.id.iv_page_back)?.setOnClickListener { finish() }

        findViewById<TextView>(R.id.tv_continue)?.setOnClickListener {
            if (DoubleCLickUtils.isFastDoubleClick(it)) return@setOnClickListener
            showConfirmDialog()
        }
    }

    override fun initData() {
    }

    override fun initObserver() {
        // The observer is tied to this activity's lifecycle, so a result that arrives after the
        // page is destroyed is not delivered here.
        mViewModel?.deleteAccountResult?.observe(this) {
            ToastUtils.normal("注销申请已提交")
            Bus.getInstance().sendEvent(LoginEvent(false))
            MyApplication.logout(this)
        }
    }

    private fun showConfirmDialog() {
        val dialog = CommonNoticeDialog.newInstance()
        dialog.setContent("注销后账号将无法登录，确定要注销吗？")
        dialog.setTitleVisible(true)
        dialog.setContentGravity(Gravity.CENTER_HORIZONTAL)
        dialog.showNow(supportFragmentManager, "")
        // The right-button tap only sends the request. The outcome comes back through
        // deleteAccountResult in initObserver, not through the dialog.
        dialog.onClickRightBtn = {
            mViewModel?.deleteAccount()
        }
    }
}
