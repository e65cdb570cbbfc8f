/*
 * Runs a registration screen that collects an invite code, phone number, password and SMS code,
 * registers through MhxqViewModel, then loads the new user's profile. Tapping the code button
 * requests an SMS code, and that LiveData result starts a 60-second countdown that locks the
 * button. Tapping the main button checks the inputs in turn and, once the agreement box is ticked,
 * sends the appLogin request. The observer on that result either shows
 * AccountDeleteLoginNoticeDialog or stores the login and asks for user info by id. The user-info
 * result hides the loading dialog and closes the screen, so a successful registration ends through
 * these observers.
 */
package com.alralin.mvvm.ui.login

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.bzy.jls.R
import com.calrolix.lib_core.base.activity.BaseMvvmActivity
import com.calrolix.lib_core.storage.UserInfo
import com.calrolix.lib_core.storage.UserInfoUtil
import com.calrolix.lib_core.util.ColorUtils
import com.calrolix.lib_core.util.DoubleCLickUtils
import com.calrolix.lib_core.util.PublicUtils
import com.calrolix.lib_core.util.ToastUtils
import com.calrolix.lib_core.util.TokenUtils
import com.alralin.app.MyApplication
import com.alralin.bus.Bus
import com.alralin.bus.event.LoginTypeEvent
import com.alralin.mvvm.dialog.AccountDeleteLoginNoticeDialog
import com.alralin.mvvm.dialog.AgreementDialog
import com.alralin.mvvm.model.request.AppLoginReq
import com.alralin.mvvm.model.request.GetUserInfoByIdReq
import com.alralin.mvvm.viewmodel.viewmodel.MhxqViewModel
import com.alralin.webview.WebAgreementActivity

class RegisterActivity : BaseMvvmActivity<MhxqViewModel>() {

    private var uid: String = ""
    private var phone: String? = null
    private var code: String? = null
    private var password: String? = null
    private var inviteCode: String? = null
    /**
     * Kept so onDestroy can cancel a running countdown; each successful code request replaces it
     * with a new timer.
     */
    private var countDownTimer: CountDownTimer? = null

    private var etPhoneNum: EditText? = null
    private var etPassword: EditText? = null
    private var etPhoneCode: EditText? = null
    var tvGetPhoneCode: TextView? = null
    private var etInviteCode: EditText? = null
    private var btnLogin: TextView? = null
    private var tvSwitchLogin: TextView? = null

    private var layoutPwd: LinearLayout? = null
    private var layoutCode: LinearLayout? = null

    private var tvCheck: TextView? = null
    private var tvUserAgreement: TextView? = null
    private var tvPrivacyAgreement: TextView? = null
    /**
     * Changed only by check(). toRegister will not submit while this is false and opens
     * AgreementDialog instead.
     */
    private var isAgreement = false

    override fun isShowTitleBar(): Boolean {
        return false
    }

    override fun isSetFitSystemWindow(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_register
    }

    override fun initData() {
    }

    override fun initView() {
        initTitle()

        findByView()
        setListener()
    }

    override fun initObserver() {
        // The emitted value is never read. Every emission shows a toast and starts a fresh
        // countdown.
        mViewModel?.getCodeByImgCodeResult?.observe(this) {
            ToastUtils.normal("获取验证码成功")
            startCountdown()
        }

        mViewModel?.appLoginResult?.observe(this) { data ->
            if (data == null || data.sessionId.isNullOrEmpty()) {
                hideLoadingDialog()
                return@observe
            }

            // For userStatus 2 the token and login info are stored, but user info is not fetched
            // and the screen stays open behind AccountDeleteLoginNoticeDialog.
            if (data.userStatus == 2) {
                hideLoadingDialog()
                TokenUtils.saveToken(data.sessionId)
                UserInfoUtil.saveUserLoginInfo(data)
                AccountDeleteLoginNoticeDialog.newInstance().showNow(supportFragmentManager, "")
            } else {
                ToastUtils.normal("登录成功")
                handleLoginInfo(data)
                // getUserInfoById reads the id from UserInfoUtil when it is called, so here it
                // runs only after handleLoginInfo has passed the data on.
                getUserInfoById()
            }
        }

        // Closes the screen on every emission, including a null result, which handleUserInfo
        // skips.
        mViewModel?.getUserInfoByIdResult?.observe(this) { data ->
            hideLoadingDialog()
            handleUserInfo(data)
            finish()
        }
    }

    private fun setListener() {
        tvGetPhoneCode?.setOnClickListener {
            // Repeated taps inside the utility's default window are dropped; the submit button
            // below uses an explicit 2000 ms window instead.
            if (DoubleCLickUtils.isFastDoubleClick(it))
                return@setOnClickListener

            phone = etPhoneNum?.text?.toString()?.trim()
            if (phone.isNullOrEmpty()) {
                ToastUtils.normal("请输入手机号")
                return@setOnClickListener
            }
            getCodeByImgCode()
        }
        btnLogin?.setOnClickListener {
            if (DoubleCLickUtils.isFastDoubleClick(it, 2000L))
                return@setOnClickListener
            toRegister()
        }
        tvCheck?.setOnClickListener {
            check()
        }

        // Both login-type areas post LoginTypeEvent with 2 or 1 and close this screen, leaving the
        // choice of login mode to whatever subscribes on Bus.
        findViewById<ConstraintLayout>(R.id.con_code_login).setOnClickListener {
            Bus.getInstance().sendEvent(LoginTypeEvent(2))
            finish()
        }
        findViewById<ConstraintLayout>(R.id.con_pwd_login).setOnClickListener {
            Bus.getInstance().sendEvent(LoginTypeEvent(1))
            finish()
        }
        tvUserAgreement?.setOnClickListener {
            WebAgreementActivity.startAgreement(mContext, 0, "用户协议")
        }
        tvPrivacyAgreement?.setOnClickListener {
            WebAgreementActivity.startAgreement(mContext, 1, "隐私政策")
        }
    }

    private fun findByView() {
        etPhoneNum = findViewById(R.id.et_zhanghao_phone)
        etPassword = findViewById(R.id.et_password)
        etPhoneCode = findViewById(R.id.et_yanzhengma_code)
        tvGetPhoneCode = findViewById(R.id.tv_yanzhengma_get)
        etInviteCode = findViewById(R.id.et_invite_code)
        btnLogin = findViewById(R.id.tv_login)
        tvSwitchLogin = findViewById(R.id.tv_switch_login)

        layoutPwd = findViewById(R.id.layout_pwd)
        layoutCode = findViewById(R.id.layout_code)

        tvCheck = findViewById(R.id.tv_check)
        tvUserAgreement = findViewById(R.id.tv_xieyi_user)
        tvPrivacyAgreement = findViewById(R.id.tv_xieyi_yinsi)
    }

    private fun initTitle() {
        setStatusBar(false)

        val layoutTopView = findViewById<ConstraintLayout>(R.id.layout_top_view)
        // Pads the header by the status bar height, because this screen turns off
        // fit-system-window handling.
        layoutTopView?.setPadding(0, getStatusBarHeight(), 0, 0)
        val tvTitle = findViewById<TextView>(R.id.tv_top_title)
        tvTitle?.text = "注册"
        tvTitle?.visibility = View.VISIBLE
        val ivBack = findViewById<ImageView>(R.id.iv_page_back)
        ivBack.setOnClickListener {
            finish()
        }
    }

    private fun getCodeByImgCode() {
        val req = AppLoginReq()
        req.phone = phone
        req.uid = uid
        mViewModel?.getCodeByImgCode(req)
    }

    private fun startCountdown() {
        // The timer runs 60000 ms with 1000 ms ticks. Seconds are truncated, so 45500 ms left
        // shows 45s. The button stays unclickable until onFinish restores its text, color and
        // clickability.
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val seconds = millisUntilFinished / 1000
                tvGetPhoneCode?.text = "${seconds}s"
                tvGetPhoneCode?.setTextColor(ColorUtils.getColor(R.color.color_aaaaaa))
                tvGetPhoneCode?.isClickable = false
            }

            override fun onFinish() {
                tvGetPhoneCode?.text = "获取验证码"
                tvGetPhoneCode?.setTextColor(ColorUtils.getColor(R.color.tv_red_2))
                tvGetPhoneCode?.isClickable = true
            }
        }
        countDownTimer?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops pending ticks from touching the views of a destroyed activity.
        countDownTimer?.cancel()
    }

    private fun toRegister() {
        inviteCode = etInviteCode?.text?.toString()?.trim()
        phone = etPhoneNum?.text?.toString()?.trim()
        code = etPhoneCode?.text?.toString()?.trim()
        password = etPassword?.text?.toString()?.trim()
        // Checks run in a fixed order and stop at the first failure, each with its own toast:
        // invite code, phone, password format through PublicUtils, SMS code, then agreement.
        if (inviteCode.isNullOrEmpty()) {
            ToastUtils.normal("请输入邀请码")
            return
        }

        if (phone.isNullOrEmpty()) {
            ToastUtils.normal("请输入手机号")
            return
        }

        if (!PublicUtils.isPasswordValid(password.toString())) {
            ToastUtils.normal("请输入正确格式的密码，只能由数字、英文大小写、符号组成，6-18位")
            return
        }

        if (code.isNullOrEmpty()) {
            ToastUtils.normal("请输入验证码")
            return
        }

        // Without agreement the request is not sent from here; showNoticeDialog sends it after the
        // user confirms.
        if (!isAgreement) {
            showNoticeDialog()
            return
        }

        showLoadingDialog()
        login()
    }

    /**
     * Builds the request from the fields that toRegister captured, so it must run after that
     * method has read the inputs. The type is fixed at 1.
     */
    private fun login() {
        val req = AppLoginReq()
        req.phone = phone
        req.code = code
        req.inviteCode = inviteCode
        req.type = 1
        req.password = password
        mViewModel?.appLogin(req)
    }

    private fun getUserInfoById() {
        val req = GetUserInfoByIdReq(UserInfoUtil.getUserId())
        mViewModel?.getUserInfoById(req)
    }

    private fun handleLoginInfo(data: UserInfo?) {
        data?.let {
            MyApplication.handleLoginInfo(it)
        }
    }

    private fun handleUserInfo(data: UserInfo?) {
        data?.let {
            MyApplication.handleUserInfo(it)
        }
    }

    private fun showNoticeDialog() {
        val dialog = AgreementDialog.newInstance()
        // This dialog only appears while isAgreement is false, so check() flips it to true and
        // ticks the box before login() sends the request.
        dialog.setOnConfirmListener {
            check()
            login()
        }
        dialog.showNow(supportFragmentManager, "")
    }

    /**
     * The flag and the icon always change together, so the box mirrors isAgreement after every
     * call.
     */
    private fun check() {
        val un_select = ContextCompat.getDrawable(this, R.drawable.un_select)
        val selected = ContextCompat.getDrawable(this, R.drawable.selected)
        isAgreement = !isAgreement

        if (isAgreement) {
            tvCheck?.setCompoundDrawablesWithIntrinsicBounds(selected, null, null, null)
        } else {
            tvCheck?.setCompoundDrawablesWithIntrinsicBounds(un_select, null, null, null)
        }
    }

    companion object {
        /**
         * Launches the screen with a plain intent that carries no extras.
         */
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, RegisterActivity::class.java)
            context.startActivity(intent)
        }
    }
}
