/*
 * Offers a freshly logged-in user whose account is pending deletion two ways out, both ending
 * logged out. Confirm asks MyViewModel to cancel the deletion and waits for
 * cancelDeleteAccountResult; cancel clears the login right away.
 */
package com.alralin.mvvm.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bzy.jls.R
import com.calrolix.lib_core.base.dialog.BaseMvvmDialogFragment
import com.calrolix.lib_core.storage.UserInfoUtil
import com.calrolix.lib_core.util.ToastUtils
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel

/**
 * 登录的账号正处于注销中（userStatus == 2）：可撤销注销恢复账号，或不恢复并退出登录。
 * 调用方已保存本次登录的token，撤销注销的请求以它鉴权。
 */
class AccountDeleteLoginNoticeDialog : BaseMvvmDialogFragment<MyViewModel>() {

    private var tvCancel: TextView? = null
    private var tvConfirm: TextView? = null

    companion object {
        @JvmStatic
        fun newInstance(): AccountDeleteLoginNoticeDialog {
            val fragment = AccountDeleteLoginNoticeDialog()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_account_delete_login_notice

    override fun initView(view: View) {
        // Not cancelable, so back or an outside tap cannot leave the saved login in place.
        isCancelable = false
        tvCancel = view.findViewById(R.id.tv_cancel)
        tvConfirm = view.findViewById(R.id.tv_confirm)
    }

    override fun initData() {
    }

    override fun initAction() {
        tvCancel?.setOnClickListener {
            // 不恢复：清除本次登录保存的信息
            UserInfoUtil.logout()
            dismissAllowingStateLoss()
        }
        tvConfirm?.setOnClickListener {
            // Only sends the request; the dialog stays open until the result arrives, and nothing
            // happens if mViewModel is null.
            mViewModel?.cancelDeleteAccount()
        }
    }

    override fun initObserver() {
        mViewModel?.cancelDeleteAccountResult?.observe(this) {
            // Even after recovery the saved login is cleared, so the user must log in again.
            UserInfoUtil.logout()
            ToastUtils.normal("账号已恢复，请重新登录")
            dismissAllowingStateLoss()
        }
    }
}
