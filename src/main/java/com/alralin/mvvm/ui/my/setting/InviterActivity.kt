/*
 * Screen for binding an inviter's code. The bind button, guarded against fast double taps, trims
 * the input and rejects an empty code with a toast. Otherwise it sends BindInviteCodeReq through
 * MyViewModel.bindInvitationCode. A result on bindInvitationCodeResult shows a toast and closes
 * the page. A failure is toasted by the view model and leaves the page open for another try.
 */
package com.alralin.mvvm.ui.my.setting

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bzy.jls.R
import com.calrolix.lib_core.base.activity.BaseMvvmActivity
import com.calrolix.lib_core.util.DoubleCLickUtils
import com.calrolix.lib_core.util.ToastUtils
import com.alralin.mvvm.model.request.BindInviteCodeReq
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel

/**
 * 邀请人：绑定邀请人的邀请码。Opened from Settings while no inviter is bound.
 */
class InviterActivity : BaseMvvmActivity<MyViewModel>() {

    private var etInviterCode: EditText? = null

    override fun getLayoutId(): Int = R.layout.activity_inviter

    override fun isShowTitleBar(): Boolean = false

    override fun isSetFitSystemWindow(): Boolean = false

    override fun initView() {
        findViewById<TextView>(R.id.tv_top_title)?.apply {
            visibility = View.VISIBLE
            text = "邀请人"
        }
        findViewById<ConstraintLayout>(R.id.layout_top_title)?.setPadding(0, getStatusBarHeight(), 0, 0)
        setStatusBar(false)
        findViewById<ImageView>(R.id.iv_page_back)?.setOnClickListener { finish() }

        etInviterCode = findViewById(R.id.et_inviter_code)
        findViewById<TextView>(R.id.tv_inviter_bind)?.setOnClickListener {
            if (DoubleCLickUtils.isFastDoubleClick(it)) return@setOnClickListener
            // Surrounding spaces are dropped, so input made only of spaces counts as empty. A
            // missing field yields null, which the empty check below also catches.
            val code = etInviterCode?.text?.toString()?.trim()
            if (code.isNullOrEmpty()) {
                ToastUtils.normal("请输入邀请码")
                return@setOnClickListener
            }
            mViewModel?.bindInvitationCode(BindInviteCodeReq(code))
        }
    }

    override fun initData() {
    }

    override fun initObserver() {
        mViewModel?.bindInvitationCodeResult?.observe(this) {
            ToastUtils.normal("绑定成功")
            finish()
        }
    }
}
