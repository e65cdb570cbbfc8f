/*
 * Handles real-name verification: the user types a name and an 18-character ID number, and the
 * input is checked before it is sent through ocrSaveUserInfo. initView binds the views and title
 * and registers a Bus listener, which onDestroy removes. initData requests the active-gift data
 * early so it is usually available when verification succeeds. When the save succeeds, the cached
 * user is marked with realNameStatus = 1 and passed to MyApplication.handleUserInfo. The page then
 * either shows the gift dialog, when the gift's show flag is true, or closes.
 */
package com.alralin.mvvm.ui.my.setting

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout

import com.bzy.jls.R
import com.calrolix.lib_core.base.activity.BaseMvvmActivity
import com.calrolix.lib_core.storage.UserInfoUtil
import com.calrolix.lib_core.util.DoubleCLickUtils
import com.calrolix.lib_core.util.ToastUtils
import com.alralin.app.MyApplication
import com.alralin.bus.Bus
import com.alralin.bus.IBusListener
import com.alralin.bus.event.LoginEvent
import com.alralin.mvvm.dialog.app.ActiveGiftDialog
import com.alralin.mvvm.model.request.ActiveGift
import com.alralin.mvvm.model.request.OcrUserInfoReq
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel

class UserOcrActivity : BaseMvvmActivity<MyViewModel>() {
    companion object {
        @JvmStatic
        fun start(context: Context, title :String) {
            val intent = Intent(context, UserOcrActivity::class.java).putExtra("title", title)
            context.startActivity(intent)
        }
    }

    /**
     * 日志标签
     */
    private val TAG = "请求--UserOcrActivity："


    private var ivPageBack: ImageView? = null
    private var edTvUserName: AppCompatEditText? = null
    private var edTvUserID: AppCompatEditText? = null
    private var tvCommit: TextView? = null
    private var tvTopTitle: TextView? = null
    private var layoutTopTitle: ConstraintLayout? = null
    private var activeGiftData: ActiveGift? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_user_orc;
    }

    override fun isSetFitSystemWindow(): Boolean {
        return false
    }

    override fun isShowTitleBar(): Boolean {
        return false
    }

    override fun initView() {
        initDataView()
        initTitleView()
        // This listener must stay paired with removeListener in onDestroy, so the Bus does not
        // keep a reference to a finished activity.
        Bus.getInstance().addListener(busListener)
    }

    /**
     * 关联布局元素数据
     * @return Unit
     */
    private fun initDataView() {
        layoutTopTitle = findViewById(R.id.layout_top_title)
        ivPageBack = findViewById(R.id.iv_page_back)
        edTvUserName = findViewById(R.id.ed_tv_user_name)
        edTvUserID = findViewById(R.id.ed_tv_user_id)
        tvCommit = findViewById(R.id.tv_commit)
        tvTopTitle = findViewById(R.id.tv_top_title)
    }

    /**
     * 头部Title
     * @return Unit
     */
    private fun initTitleView() {
        setStatusBar(false)
        layoutTopTitle?.setPadding(0, getStatusBarHeight(), 0, 0)


        tvTopTitle?.visibility = View.VISIBLE
        tvTopTitle?.text = "实名认证"

        ivPageBack?.setOnClickListener {
            if (DoubleCLickUtils.isFastDoubleClick(it)) return@setOnClickListener
            finish()
        }
        tvCommit?.setOnClickListener {
            // Ignores rapid repeat taps so the same verification is not submitted twice.
            if (DoubleCLickUtils.isFastDoubleClick(it)) return@setOnClickListener
            saveOcrInfo(edTvUserName?.text.toString(),edTvUserID?.text.toString())
        }
        edTvUserName?.requestFocus()
    }

    private fun isValidIDLength(idNumber: String?): Boolean {
        // Accepts exactly 17 digits followed by a digit or X/x. A value with 17 digits and a
        // trailing "X" passes, while "123" fails on length.
        return idNumber != null && idNumber.length == 18 && idNumber.matches("^\\d{17}[\\dXx]$".toRegex())
    }

    private fun saveOcrInfo(userName:String, userID: String) {
        // Checks run in order, and the first failure shows its toast and returns, so an empty name
        // is reported even when the ID is empty too.
        when {
            TextUtils.isEmpty(userName) -> {
                ToastUtils.normal("输入的姓名不能为空")
                return
            }

            TextUtils.isEmpty(userID) -> {
                ToastUtils.normal("输入的身份证号码不能为空")
                return
            }

            !isValidIDLength(userID) -> {
                ToastUtils.normal("输入的身份证号码不合法")
                return
            }
            else -> {}
        }
        var mOcrData = OcrUserInfoReq()
        mOcrData.name = userName
        mOcrData.idCard = userID
        mViewModel?.ocrSaveUserInfo(mOcrData)
    }


    override fun initData() {
        getActiveGift()
    }
    
    override fun initObserver() {
        mViewModel?.run {
            ocrSaveInfoResult.observe(this@UserOcrActivity) {
                // Only a true result is handled here, so a false result leaves the form open with
                // no message from this observer.
                if (it) {
                    ToastUtils.normal("实名认证成功")
                    // The user object from UserInfoUtil is set to verified locally, and the
                    // app-wide state reflects it without another fetch.
                    val user = UserInfoUtil.getUser().apply {
                        realNameStatus = 1
                    }
                    MyApplication.handleUserInfo(user)

                    // If the gift data has not arrived (null) or its show flag is false or null,
                    // the activity finishes. Otherwise it stays open while the gift dialog is
                    // shown.
                    activeGiftData?.apply {
                        if (show == true) {
                            showActiveGiftDialog(this)
                        }else{
                            finish()
                        }
                    } ?:  finish()
                }
            }

            getActiveGiftResult.observe(this@UserOcrActivity) {
                // Kept for the success observer. If verification finishes before this result
                // arrives, it is treated as having no gift.
                activeGiftData = it
            }
            

        }
    }

    private fun showActiveGiftDialog(data: ActiveGift) {
        supportFragmentManager.apply {
            // showNow commits the dialog right away, using an empty tag.
            ActiveGiftDialog.newInstance(data).showNow(this, "")
        }
    }

    private val busListener = IBusListener { event ->
        if (event is LoginEvent) {
            val isSuccess = event.isSuccess

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener added in initView.
        Bus.getInstance().removeListener(busListener)
    }

    private fun getActiveGift() {
        mViewModel?.getActiveGift()
    }
}
