/*
 * Lets the user edit a nickname and send it to the server through MhxqViewModel. initView binds
 * the field, the clear button and the save button, sets up the title bar and then attaches the
 * listeners. A save tap checks the field, wraps the text in an UpdateNicknameReq and passes it to
 * updateNickname. A success toast appears when updateNicknameResult, observed in initObserver,
 * posts a value.
 */
package com.alralin.mvvm.ui.my.setting

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bzy.jls.R
import com.calrolix.lib_core.base.activity.BaseMvvmActivity
import com.calrolix.lib_core.util.ToastUtils
import com.alralin.mvvm.model.request.UpdateNicknameReq
import com.alralin.mvvm.viewmodel.viewmodel.MhxqViewModel

class UpdateUserNameActivity : BaseMvvmActivity<MhxqViewModel>() {

    private var layoutTopTitle: ConstraintLayout? = null
    private var ivBack: ImageView? = null
    private var tvTopTitle: TextView? = null

    private var tvSave: TextView? = null
    private var ivClear: ImageView? = null
    private var editName: EditText? = null

    override fun isSetFitSystemWindow(): Boolean {
        return false
    }

    override fun initView() {
        tvSave = findViewById(R.id.tv_save)
        ivClear = findViewById(R.id.iv_clear)
        editName = findViewById(R.id.edit_name)
        initTitle()

        initListener()
    }

    override fun initData() {
    }

    override fun initObserver() {
        // Any value posted here counts as success: the payload is not read, and the screen stays
        // open after saving.
        mViewModel?.updateNicknameResult?.observe(this) {
            ToastUtils.normal("修改成功")
        }
    }

    private fun initTitle(){
        layoutTopTitle = findViewById(R.id.layout_top_title)
        ivBack = findViewById(R.id.iv_page_back)
        tvTopTitle = findViewById(R.id.tv_top_title)
        tvTopTitle?.visibility = View.VISIBLE
        tvTopTitle?.text = "修改昵称"
        // Top padding equal to the status bar height keeps the title bar clear of the status bar,
        // because isSetFitSystemWindow returns false.
        layoutTopTitle?.setPadding(0, getStatusBarHeight(), 0, 0)
        setStatusBar(false)
        ivBack?.setOnClickListener {
            finish()
        }
    }

    private fun initListener() {
        ivClear?.setOnClickListener {
            // Clearing only empties the field, and nothing is sent until save is tapped.
            editName?.setText("")
        }

        tvSave?.setOnClickListener {
            val content = editName?.text.toString()
            // Only an empty string is rejected; a name made only of spaces passes and is sent as
            // typed, without trimming.
            if (TextUtils.isEmpty(content)) {
                ToastUtils.normal("昵称不能为空")
                return@setOnClickListener
            }

            updateNickname(content)
        }
    }

    private fun updateNickname(nickname: String) {
        // Only nickName is set on the request; every other field keeps UpdateNicknameReq's
        // default.
        val req = UpdateNicknameReq()
        req.nickName = nickname
        mViewModel?.updateNickname(req)
    }

    override fun isShowTitleBar(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_update_user_name
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, UpdateUserNameActivity::class.java)
            context.startActivity(starter)
        }
    }
}
