/*
 * Lets the user set a new password after requesting a verification code for the phone held in
 * UserInfoUtil. The get-code button calls getCodeByImgCode on MyViewModel. When either code-result
 * LiveData fires, a 60-second CountDownTimer relabels that button and disables it until the timer
 * ends. The confirm button checks the password format, the code and the repeated entry in that
 * order, then sends modifyPwd; a successful update logs the user out through MyApplication. The
 * timer is kept in countDownTimer so onDestroy can cancel it.
 */
package com.alralin.mvvm.ui.my.setting

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bzy.jls.R
import com.calrolix.lib_core.base.activity.BaseMvvmActivity
import com.calrolix.lib_core.storage.UserInfoUtil
import com.calrolix.lib_core.util.DoubleCLickUtils
import com.google.android.material.textfield.TextInputEditText
import com.alralin.app.MyApplication
import com.alralin.mvvm.model.request.AppLoginReq
import com.alralin.mvvm.model.request.GetCodeReq
import com.alralin.mvvm.model.request.UpdatePasswordReq
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel
import com.alralin.utils.ToastUtil

class PasswordActivity : BaseMvvmActivity<MyViewModel>() {

    private var layoutTopTitle : ConstraintLayout? = null
    private var tvTopTitle : TextView? = null
    private var ivBack : ImageView? = null

    /**
     * Filled from the trimmed input on each confirm tap and read later by updatePassword.
     */
    private var password : String? = null
    private var code : String? = null
    private var uid : String = ""
    private var isCountingDown = false

    private var countDownTimer: CountDownTimer? = null


    companion object {

        private const val TAG = "PasswordActivity"

        @JvmStatic
        fun start(
            context: Context
        ) {
            val starter =
                Intent(context, PasswordActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_password
    }

    override fun isShowTitleBar(): Boolean {
        return false
    }

    override fun isSetFitSystemWindow(): Boolean {
        return false
    }

    override fun initView() {
        initTitleView()
    }


    override fun initData() {

        findViewById<TextView>(com.belretix.ylde.R.id.tv_ok)?.setOnClickListener {
            if (DoubleCLickUtils.isFastDoubleClick(it)) {
                return@setOnClickListener
            }
            // If et_pwd is not found, password stays null and password.toString() below yields
            // "null", four characters, which the 6-18 length rule rejects.
            password = findViewById<TextInputEditText>(com.belretix.ylde.R.id.et_pwd)?.text?.trim()?.toString()
            val password2 = findViewById<TextInputEditText>(com.belretix.ylde.R.id.et_pwd_2)?.text?.trim()?.toString()
            code = findViewById<TextInputEditText>(com.belretix.ylde.R.id.et_code)?.text?.trim()?.toString()
            // Checks run format first, then a non-empty code, then equality of the two trimmed
            // entries; updatePassword runs only when all three pass, otherwise one toast reports
            // the first failure.
            if (isPasswordValid(password.toString())){
                if (!code.isNullOrEmpty()){
                    if (password == password2){
                        updatePassword()
                    }else{
                        ToastUtil.showToast(mContext,"两次密码不同，请确认")
                    }
                }else{
                    ToastUtil.showToast(mContext,"请输入验证码")
                }
            }else{
                ToastUtil.showToast(mContext,"请输入正确格式的密码，只能由数字、英文大小写、符号组成，6-18位")
            }
        }

        findViewById<TextView>(com.belretix.ylde.R.id.tv_get_code)?.setOnClickListener {
            if (DoubleCLickUtils.isFastDoubleClick(it)) {
                return@setOnClickListener
            }
            getCodeByImgCode()
        }

    }

    /**
     * Because both overrides above return false, the custom title layout gets top padding from
     * getStatusBarHeight() instead of relying on system-window fitting.
     */
    private fun initTitleView(){

        layoutTopTitle = findViewById(R.id.layout_top_title)
        ivBack = findViewById(R.id.iv_page_back)
        tvTopTitle = findViewById(R.id.tv_top_title)


        tvTopTitle?.visibility = View.VISIBLE
        tvTopTitle?.text = "设置密码"


        setStatusBar(false)
        layoutTopTitle?.setPadding(0, getStatusBarHeight(),0,0)

        ivBack?.setOnClickListener {
            finish()
        }

    }


    /**
     * confirmPassword reuses password because the click handler has already required both entries
     * to match.
     */
    private fun updatePassword(){
        val req = UpdatePasswordReq()
        req.code = code
        req.password = password
        req.confirmPassword = password
        mViewModel?.modifyPwd(req)
    }

    private fun sendPhoneCode(){
        val req = GetCodeReq()
        req.phone = UserInfoUtil.getUserPhone()
        mViewModel?.getCode(req)
    }

    /**
     * Requests a code for the phone stored in UserInfoUtil and passes the uid field along; the
     * reply comes back through getCodeByImgCodeResult.
     */
    private fun getCodeByImgCode(){
        val req = AppLoginReq()
        req.phone = UserInfoUtil.getUserPhone()
        req.uid = uid
        mViewModel?.getCodeByImgCode(req)
    }

    override fun initObserver() {

        mViewModel?.let { viewModel ->

            viewModel.getCodeResult.observe(this){
                ToastUtil.showToast(mContext,"获取验证码成功")
                startCountdown()
            }

            // A changed password ends the session: after the success toast, MyApplication.logout
            // receives this activity.
            viewModel.updatePasswordResult.observe(this){
                ToastUtil.showToast(mContext,"修改密码成功，请重新登录")
                MyApplication.logout(this)
            }

            // Both code observers share the same handling, so either request path starts the
            // countdown.
            viewModel.getCodeByImgCodeResult.observe(this){
                ToastUtil.showToast(mContext,"获取验证码成功")
                startCountdown()
            }

        }

    }



    /**
     * Accepts 6 to 18 characters taken only from ASCII letters, digits and the listed symbols; for
     * example "abc12" fails at 5 characters, "abc123" passes, and "abc 123" fails because a space
     * is not in the set.
     */
    private fun isPasswordValid(password: String): Boolean {

        val pattern = Regex("^[a-zA-Z0-9!@#\$%^&*()\\-=_+\\\\\\[\\]{}|;:'\",.<>/?]{6,18}\$")
        return pattern.matches(password)

    }


    private fun startCountdown() {
        countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 59,400 ms left is shown as 59.
                val seconds = millisUntilFinished / 1000
                // 倒计时进行中
                // 例如：显示剩余时间等
                findViewById<TextView>(com.belretix.ylde.R.id.tv_get_code).text = "重新获取($seconds)"
                findViewById<TextView>(com.belretix.ylde.R.id.tv_get_code).setTextColor(resources.getColor(R.color.tv_white_3))
                // Clearing isClickable on every tick stops taps from reaching the get-code
                // listener while the timer runs; onFinish sets it back to true.
                findViewById<TextView>(com.belretix.ylde.R.id.tv_get_code).isClickable = false

            }

            @SuppressLint("SetTextI18n")
            override fun onFinish() {
                findViewById<TextView>(com.belretix.ylde.R.id.tv_get_code).text = "获取验证码"
                findViewById<TextView>(com.belretix.ylde.R.id.tv_get_code).setTextColor(resources.getColor(R.color.tv_white_2))
                findViewById<TextView>(com.belretix.ylde.R.id.tv_get_code).isClickable = true
                // 倒计时结束
            }
        }

        // Each successful code request makes a new timer and overwrites the reference; a timer
        // that is already running is not cancelled here, only when the screen goes (onDestroy).
        countDownTimer?.start()
        isCountingDown = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops pending onTick and onFinish callbacks, which would otherwise call
        // findViewById on a destroyed activity.
        countDownTimer?.cancel()
    }

}
