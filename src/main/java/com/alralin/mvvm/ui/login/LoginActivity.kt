/*
 * Runs a phone-number sign-in screen that logs in either with a password or with a texted
 * verification code, then loads the user profile and closes. Clicks wired in setListener validate
 * the inputs and call MhxqViewModel, and the results come back through the LiveData observers in
 * initObserver. Those observers chain a login result into a user-info request, and the user-info
 * result finishes the activity. loginType is the shared state: it decides which input block is
 * visible and which credential goes into the request, and either the switch control or a
 * LoginTypeEvent on the Bus can change it. The Bus listener is added in initView and removed in
 * onDestroy, where the countdown timer is also cancelled.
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
import com.calrolix.lib_core.util.ToastUtils
import com.calrolix.lib_core.util.TokenUtils
import com.alralin.app.MyApplication
import com.alralin.bus.Bus
import com.alralin.bus.IBusListener
import com.alralin.bus.event.LoginEvent
import com.alralin.bus.event.LoginTypeEvent
import com.alralin.mvvm.dialog.AccountDeleteLoginNoticeDialog
import com.alralin.mvvm.dialog.AgreementDialog
import com.alralin.mvvm.model.request.AppLoginReq
import com.alralin.mvvm.model.request.GetUserInfoByIdReq
import com.alralin.mvvm.viewmodel.viewmodel.MhxqViewModel
import com.alralin.webview.WebAgreementActivity

class LoginActivity : BaseMvvmActivity<MhxqViewModel>() {
    private var etPhoneNum: EditText? = null
    private var etPassword: EditText? = null
    private var etPhoneCode: EditText? = null
    private var tvGetPhoneCode: TextView? = null
    /**
     * uid is only read, by getCodeByImgCode, and is never reassigned in this class.
     */
    private var uid = ""
    /**
     * phone, password and code are refreshed from the inputs on every click, so login() sends
     * whatever the last validation step read.
     */
    private var phone: String? = null
    private var password: String? = null
    private var code: String? = null
    /**
     * 1 selects password login and 2 selects code login; with any other value the login click does
     * nothing.
     */
    private var loginType = 1


    //登录成功及登录方式切换事件
    private val busListener = IBusListener { event ->
        if (event is LoginEvent) {
            if (event.isSuccess) {
                finish()
            }
        } else if (event is LoginTypeEvent) {
            // The event's type is stored as given; the branch below shows the code layout for
            // every value other than 1.
            loginType = event.type
            if (loginType == 1) {
                layoutPwd?.visibility = View.VISIBLE
                layoutCode?.visibility = View.GONE
                tvSwitchLogin?.text = "使用注册码登录"
            } else {
                layoutPwd?.visibility = View.GONE
                layoutCode?.visibility = View.VISIBLE
                tvSwitchLogin?.text = "使用密码登录"
            }
        }
    }

    override fun isShowTitleBar(): Boolean {
        return false
    }

    override fun isSetFitSystemWindow(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login2
    }

    override fun initView() {
        initTitle()
        findByView()
        setListener()
        // Registered after findByView, because the listener writes to layoutPwd, layoutCode and
        // tvSwitchLogin.
        Bus.getInstance().addListener(busListener)
    }

    override fun initData() {

    }

    override fun initObserver() {
        mViewModel?.run {
            getCodeByImgCodeResult.observe(this@LoginActivity) {
                ToastUtils.normal("获取验证码成功")
                // Only a successful code request starts the countdown that locks the get-code
                // button.
                startCountdown()
            }
            appLoginResult.observe(this@LoginActivity) {
                // A null result or an empty sessionId ends the attempt: only the loading dialog is
                // hidden, and no message is shown here.
                if (it?.sessionId.isNullOrEmpty()) {
                    hideLoadingDialog()
                    return@observe
                }
                // With userStatus 2 the session is stored and a notice dialog is shown instead of
                // requesting user info, so the chain stops and the screen stays open.
                if (it != null && it.userStatus == 2) {
                    hideLoadingDialog()
                    TokenUtils.saveToken(it.sessionId)
                    UserInfoUtil.saveUserLoginInfo(it)
                    AccountDeleteLoginNoticeDialog.newInstance().showNow(supportFragmentManager,"")
                } else {
                    ToastUtils.normal("登录成功")
                    handleLoginInfo(it)
                    getUserInfoById()
                }
            }
            // This is the last step of the chain: a null result is ignored by handleUserInfo, but
            // the dialog is still hidden and the screen still closes.
            getUserInfoByIdResult.observe(this@LoginActivity) {
                hideLoadingDialog()
                handleUserInfo(it)
                finish()
            }
        }
    }


    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }

    private fun findByView() {
        etPhoneNum = findViewById(R.id.et_zhanghao_phone)
        etPassword = findViewById(R.id.et_password)
        etPhoneCode = findViewById(R.id.et_yanzhengma_code)
        tvGetPhoneCode = findViewById(R.id.tv_yanzhengma_get)
        btnLogin = findViewById(R.id.tv_login)
        tvSwitchLogin = findViewById(R.id.tv_switch_login)
        layoutPwd = findViewById(R.id.layout_pwd)
        layoutCode = findViewById(R.id.layout_code)
        tvCheck = findViewById(R.id.tv_check)
        tvUserAgreement = findViewById(R.id.tv_xieyi_user)
        tvPrivacyAgreement = findViewById(R.id.tv_xieyi_yinsi)
    }

    private fun setListener() {
        tvGetPhoneCode?.setOnClickListener {
            if (DoubleCLickUtils.isFastDoubleClick(it)) {
                return@setOnClickListener
            }
            // Only emptiness is checked; the trimmed text is sent without any format check.
            phone = etPhoneNum?.text?.trim()?.toString()
            if (phone.isNullOrEmpty()) {
                ToastUtils.normal("请输入手机号")
            } else {
                getCodeByImgCode()
            }
        }
        btnLogin?.setOnClickListener {
            // The login button uses a 2000 ms debounce window instead of the default used for the
            // get-code button.
            if (DoubleCLickUtils.isFastDoubleClick(it, 2000L)) {
                return@setOnClickListener
            }
            if (loginType == 1) {
                //密码登录
                toPasswordLogin()
            } else if (loginType == 2) {
                //验证码登陆
                toPhoneCodeLogin()
            }

        }
        findViewById<ConstraintLayout>(R.id.con_switch_login)?.setOnClickListener {
            //切换登陆方式
            loginType = if (loginType == 1) 2 else 1
            if (loginType == 1) {
                layoutPwd?.visibility = View.VISIBLE
                layoutCode?.visibility = View.GONE
                tvSwitchLogin?.text = "使用注册码登录"
            } else {
                layoutPwd?.visibility = View.GONE
                layoutCode?.visibility = View.VISIBLE
                tvSwitchLogin?.text = "使用密码登录"
            }
        }


        // Each tap flips isAgreement and updates its checkbox icon through check().
        tvCheck?.setOnClickListener {
            check()
        }

        findViewById<ConstraintLayout>(R.id.con_toRegister).setOnClickListener {
            RegisterActivity.start(mContext)
        }

        tvUserAgreement?.setOnClickListener {
            WebAgreementActivity.startAgreement(mContext,0,"用户协议")
        }

        tvPrivacyAgreement?.setOnClickListener {
            WebAgreementActivity.startAgreement(mContext,1,"隐私政策")
        }
    }

    private fun getCodeByImgCode() {
        val req = AppLoginReq().apply {
            phone = this@LoginActivity.phone
            uid = this@LoginActivity.uid
        }
        mViewModel?.getCodeByImgCode(req)
    }

    private fun toPasswordLogin() {
        phone = etPhoneNum?.text?.trim()?.toString()
        password = etPassword?.text?.trim()?.toString()
        if (phone.isNullOrEmpty()) {
            ToastUtils.normal("请输入手机号")
        } else if (password.isNullOrEmpty()) {
            ToastUtils.normal("请输入密码")
        } else {
            // Without agreement, the dialog is shown and no request is sent; confirming the dialog
            // ticks the box and logs in.
            if (!isAgreement) {
                showNoticeDialog()
            } else {
                showLoadingDialog()
                login()
            }
        }
    }

    private fun toPhoneCodeLogin() {
        phone = etPhoneNum?.text?.trim()?.toString()
        code = etPhoneCode?.text?.trim()?.toString()
        if (phone.isNullOrEmpty()) {
            ToastUtils.normal("请输入手机号")
        } else if (code.isNullOrEmpty()) {
            ToastUtils.normal("请输入验证码")
        } else {
            if (!isAgreement) {
                showNoticeDialog()
            } else {
                showLoadingDialog()
                login()
            }
        }
    }

    private fun startCountdown() {
        // A new timer starts on each successful code request; onDestroy cancels it.
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val secondsLeft = millisUntilFinished / 1000
                tvGetPhoneCode?.text = "${secondsLeft}s"
                tvGetPhoneCode?.setTextColor(ColorUtils.getColor(R.color.color_aaaaaa))
                tvGetPhoneCode?.isClickable = false
            }

            override fun onFinish() {
                tvGetPhoneCode?.text = "获取验证码"
                tvGetPhoneCode?.setTextColor(ColorUtils.getColor(R.color.tv_red_2))
                tvGetPhoneCode?.isClickable = true
            }
        }

        // 开始倒计时
        countDownTimer?.start()
    }

    private fun login() {
        val req = AppLoginReq()
        req.phone = phone
        // loginType picks whether the password or the code goes into the request; the other field
        // is left unset.
        if (loginType == 1) {
            req.password = password
            req.type = 2
        } else if (loginType == 2) {
            req.code = code
            req.type = 2
        }
        mViewModel?.appLogin(req)
    }

    private fun getUserInfoById() {
        // The user id is read from UserInfoUtil at call time, which is after handleLoginInfo has
        // run for this login.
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

    /**
     * 初始化标题栏
     */
    private fun initTitle() {
        setStatusBar(false)
        // The top bar is padded down by the status bar height so the title sits below the status
        // bar.
        findViewById<ConstraintLayout>(R.id.layout_top_view)?.setPadding(
            0,
            getStatusBarHeight(),
            0,
            0
        )
        val title = findViewById<TextView>(R.id.tv_top_title)
        title?.text = "登录"
        title?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_page_back).setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the listener stops Bus events from reaching this destroyed activity, and
        // cancelling the timer stops onTick from writing to its views.
        Bus.getInstance().removeListener(busListener)
        countDownTimer?.cancel()
    }

    private var countDownTimer: CountDownTimer? = null
    private var tvSwitchLogin: TextView? = null
    private var layoutPwd: LinearLayout? = null
    private var layoutCode: LinearLayout? = null
    private var tvCheck: TextView? = null
    /**
     * isAgreement starts false and changes only in check(), which inverts it on each call.
     */
    private var isAgreement = false
    private var tvUserAgreement: TextView? = null
    private var tvPrivacyAgreement: TextView? = null
    private var btnLogin: TextView? = null

    private fun showNoticeDialog() {
        val dialog = AgreementDialog.newInstance()
        // check() toggles rather than sets the flag, but this dialog only opens while isAgreement
        // is false, so confirming makes it true. login() runs here without showLoadingDialog.
        dialog.setOnConfirmListener {
            check()
            login()
        }
        dialog.showNow(supportFragmentManager, "")
    }

    private fun check() {
        // Both drawables are loaded on every call; the one matching the new state is placed at the
        // left of tvCheck.
        val unSelect = ContextCompat.getDrawable(this, R.drawable.un_select)
        val select = ContextCompat.getDrawable(this, R.drawable.selected)
        isAgreement = !isAgreement
        if (isAgreement) {
            tvCheck?.setCompoundDrawablesWithIntrinsicBounds(select, null, null, null)
        } else {
            tvCheck?.setCompoundDrawablesWithIntrinsicBounds(unSelect, null, null, null)
        }
    }
}
