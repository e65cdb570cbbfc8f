/*
 * A bottom-sheet dialog that handles three flows: password login, SMS-code login, and registration
 * with an invite code. Tapping a tab calls resetLoginView, which sets loginType and shows only the
 * inputs that mode needs. The login button then routes on loginType to a validator that copies the
 * field text into phone, password, code and inviteCode. login() packs those fields into an
 * AppLoginReq for the view model, and the results come back through LiveData observers registered
 * in initObserver. A session id leads either to an account-deleted notice (userStatus 2) or to
 * storing the login info and fetching user details, after which the sheet closes.
 */
package com.alralin.mvvm.dialog.app

import android.os.Bundle
import android.os.CountDownTimer
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bzy.jls.R
import com.calrolix.lib_core.base.dialog.BaseMvvmBottomSheetDialog
import com.calrolix.lib_core.storage.UserInfo
import com.calrolix.lib_core.storage.UserInfoUtil
import com.calrolix.lib_core.util.ColorUtils
import com.calrolix.lib_core.util.DoubleCLickUtils
import com.calrolix.lib_core.util.PublicUtils
import com.calrolix.lib_core.util.ToastUtils
import com.calrolix.lib_core.util.TokenUtils
import com.google.android.material.textfield.TextInputEditText
import com.alralin.app.MyApplication
import com.alralin.contants.MyContants
import com.alralin.mvvm.dialog.AccountDeleteLoginNoticeDialog
import com.alralin.mvvm.model.request.AppLoginReq
import com.alralin.mvvm.model.request.GetCodeReq
import com.alralin.mvvm.model.request.GetUserInfoByIdReq
import com.alralin.mvvm.viewmodel.viewmodel.MhxqViewModel
import com.alralin.webview.WebAgreementActivity

/**
 * Relies on the base class to call initView and initObserver and to provide mViewModel, mContext
 * and the loading dialog helpers.
 */
class AppLoginDialog : BaseMvvmBottomSheetDialog<MhxqViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(): AppLoginDialog {
            val args = Bundle()
            val fragment = AppLoginDialog()
            fragment.arguments = args
            return fragment
        }
    }

    private var ivClose: ImageView? = null
    private var btnPasswordLogin: TextView? = null
    private var btnPhoneCodeLogin: TextView? = null
    private var btnRegister: TextView? = null
    private var etInviteCode: TextInputEditText? = null

    private var etPhoneNum: TextInputEditText? = null

    private var layoutPassword: LinearLayout? = null
    private var etPassword: TextInputEditText? = null

    private var layoutPhoneCode: LinearLayout? = null
    private var etPhoneCode: TextInputEditText? = null
    private var tvGetPhoneCode: TextView? = null
    private var tvPhoneCodeTimer: TextView? = null
    private var countDownTimer: CountDownTimer? = null

    private var layoutPasswordSet: LinearLayout? = null
    private var etPasswordSet: TextInputEditText? = null
    private var layoutPasswordSetShow: LinearLayout? = null
    private var ivPasswordSetShow: ImageView? = null

    // 是否阅读并勾选协议
    private var isAgreement = false
    private var ivCheckAgreement: ImageView? = null
    private var tvUserAgreement: TextView? = null
    private var userAgreement = "https://api.example/privacy/privacy1.html?isFromApp=true"
    private var tvPrivacyAgreement: TextView? = null
    private var privacyAgreement = "https://api.example/privacy/privacy2.html?isFromApp=true"

    // 验证码
    private var code: String? = null
    /**
     * Starts empty; loadImgCode replaces it with the current time in milliseconds as a string.
     * getCodeByImgCode sends it with the phone number, so the code request carries the same uid
     * that was placed in the captcha URL.
     */
    private var uid: String = ""

    //四个参数
    private var loginType = 1 //1 密码登录 2 验证码登录 3 注册
    /**
     * These are filled only when a validator runs, and login() reads them later. Values from an
     * earlier mode stay until overwritten; for example, a phone number typed before a tab switch
     * is still held.
     */
    private var inviteCode: String? = null
    private var password: String? = null
    private var phone: String? = null

    // Dialog 大小
    override fun getHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getLayoutId(): Int = R.layout.dialog_app_login

    override fun initView(view: View) {
        // 初始化view
        initDataView(view)
        // 初始化listener
        initViewListener()

        // Runs after the views are bound and listeners attached, so uid has a value before the
        // user can tap the get-code label.
        loadImgCode(uid)
    }

    override fun initData() {
    }

    override fun initObserver() {
        // Observers are registered only when mViewModel is non-null, and each uses this dialog as
        // its lifecycle owner.
        mViewModel?.let {
            // 获取验证码成功
            it.getCodeByImgCodeResult.observe(this) {
                // A successful code request shows a toast and starts a new countdown, which
                // disables the get-code label until it finishes.
                ToastUtils.normal("获取验证码成功")
                //启动倒计时
                startCountdown()
            }

            // 登录成功
            it.appLoginResult.observe(this) { info ->
                var token = info?.sessionId
                // A null result or an empty session id hides the loading dialog and switches the
                // form to registration mode (3). A phone number with no account therefore lands on
                // the register form with the phone field kept.
                if (info == null || info.sessionId.isNullOrEmpty()) {
                    hideLoadingDialog()
                    resetLoginView(3)
                } else {
                    token = info.sessionId
                    // With userStatus 2, the token and login info are still stored, and the notice
                    // opens as a child dialog over this sheet. Loading is hidden here because no
                    // further request follows on this path.
                    if (info.userStatus == 2) {
                        hideLoadingDialog()
                        TokenUtils.saveToken(token)
                        UserInfoUtil.saveUserLoginInfo(info)
                        // 跳出对话框，提示账号已注销，是否恢复
                        AccountDeleteLoginNoticeDialog.newInstance().showNow(childFragmentManager, "")
                    } else {
                        // In the normal path the loading dialog stays up. handleLoginInfo runs
                        // before getUserInfoById, which reads the user id from UserInfoUtil at
                        // call time.
                        ToastUtils.normal("登录成功")
                        // 设置基础数据
                        handleLoginInfo(info)
                        // 获取用户详细信息
                        getUserInfoById()
                    }
                }
            }

            // 获取用户详细信息成功
            it.getUserInfoByIdResult.observe(this) { info ->
                hideLoadingDialog()
                // A null result is ignored by handleUserInfo, but the sheet is still dismissed.
                // dismissAllowingStateLoss avoids the exception a plain dismiss raises once state
                // is saved.
                handleUserInfo(info)

                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Must run before initViewListener, because the listeners attach through safe calls and
     * silently attach nothing to a view that is still null.
     */
    private fun initDataView(mRootView: View) {
        mRootView.let {
            btnPasswordLogin = it.findViewById(R.id.tv_password_login)
            btnPhoneCodeLogin = it.findViewById(R.id.tv_yanzhengma)
            btnRegister = it.findViewById(R.id.tv_register)
            // btnLogin is declared further down the class but is bound here with the other views.
            btnLogin = it.findViewById(R.id.tv_login)
            ivClose = it.findViewById(R.id.iv_close)

            etInviteCode = it.findViewById(R.id.et_invite_code)

            etPhoneNum = it.findViewById(R.id.et_zhanghao_phone)

            layoutPassword = it.findViewById(R.id.layout_password)
            etPassword = it.findViewById(R.id.et_password)

            layoutPhoneCode = it.findViewById(R.id.layout_phone_code)
            etPhoneCode = it.findViewById(R.id.et_yanzhengma_code)
            tvGetPhoneCode = it.findViewById(R.id.tv_yanzhengma_get)
            tvPhoneCodeTimer = it.findViewById(R.id.tv_yanzhengma_timer)

            layoutPasswordSet = it.findViewById(R.id.layout_password_set)
            etPasswordSet = it.findViewById(R.id.et_password_set)
            layoutPasswordSetShow = it.findViewById(R.id.ll_password_set_show)
            ivPasswordSetShow = it.findViewById(R.id.iv_password_set_show)

            ivCheckAgreement = it.findViewById(R.id.check_code)
            tvUserAgreement = it.findViewById(R.id.tv_xieyi_user)
            tvPrivacyAgreement = it.findViewById(R.id.tv_xieyi_yinsi)
        }
    }

    override fun initAction() {
    }

    private fun getSmsCode() {
        // Sends only the current phone through getCode, without the uid.
        var req = GetCodeReq()
        req.phone = phone
        mViewModel?.getCode(req)
    }

    private fun getCodeByImgCode() {
        // Sends phone plus uid; the get-code listener sets phone just before calling this.
        var req = AppLoginReq()
        req.phone = phone
        req.uid = uid
        mViewModel?.getCodeByImgCode(req)
    }

    /**
     * Modes 1 and 2 both send type 2, with either the password or the code. Any other loginType is
     * treated as registration and sends type 1 with the code, invite code and password.
     */
    private fun login() {
        var req = AppLoginReq()
        if (loginType == 1) {
            req.phone = phone
            req.password = password
            req.type = 2
        } else if (loginType == 2) {
            req.phone = phone
            req.code = code
            req.type = 2
        } else {
            req.phone = phone
            req.code = code
            req.inviteCode = inviteCode
            req.type = 1
            req.password = password
        }
        mViewModel?.appLogin(req)
    }

    // 获取详细的用户信息
    private fun getUserInfoById() {
        // The user id is read at request time, after handleLoginInfo has run in the login
        // observer.
        var req = GetUserInfoByIdReq(UserInfoUtil.getUserId())
        mViewModel?.getUserInfoById(req)
    }

    private fun initViewListener() {
        ivClose?.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // The three tabs only change mode and visibility, and field contents are never cleared.
        // Text typed in one mode stays there when switching.
        btnPasswordLogin?.setOnClickListener {
            resetLoginView(1)
        }
        btnPhoneCodeLogin?.setOnClickListener {
            resetLoginView(2)
        }
        btnRegister?.setOnClickListener {
            resetLoginView(3)
        }
        tvGetPhoneCode?.setOnClickListener {
            // Uses the default double-click interval, whereas the login button passes 2000 ms.
            if (DoubleCLickUtils.isFastDoubleClick(it)) {
                return@setOnClickListener
            }
            // Trimmed first, so a phone field with only whitespace counts as empty.
            phone = etPhoneNum?.text?.toString()?.trim()
            if (phone.isNullOrEmpty()) {
                ToastUtils.normal("请输入手机号")
                return@setOnClickListener
            }
            getCodeByImgCode()
        }

        // Flips the agreement flag and its icon. Each submit path checks this flag last, after its
        // field checks.
        ivCheckAgreement?.setOnClickListener {
            if (isAgreement) {
                isAgreement = false
                ivCheckAgreement?.setImageResource(R.drawable.login_demo_uncheck_cus)
            } else {
                isAgreement = true
                ivCheckAgreement?.setImageResource(R.drawable.login_demo_check_cus)
            }
        }

        // The listener sits on the whole set-password row, not only the eye icon. Each tap toggles
        // between masked and plain text and swaps the icon to match.
        layoutPasswordSet?.setOnClickListener {
            if (isShowSetPassword) {
                isShowSetPassword = false
                ivPasswordSetShow?.setImageResource(R.drawable.ic_password_hide)
                etPasswordSet?.transformationMethod = PasswordTransformationMethod.getInstance()
            } else {
                isShowSetPassword = true
                ivPasswordSetShow?.setImageResource(R.drawable.ic_password_show)
                etPasswordSet?.transformationMethod = HideReturnsTransformationMethod.getInstance()
            }
        }

        tvUserAgreement?.setOnClickListener {
            // The second argument selects which agreement page to open: 0 for the user agreement
            // and 1 for the privacy policy.
            WebAgreementActivity.startAgreement(mContext, 0, "用户协议")
        }
        tvPrivacyAgreement?.setOnClickListener {
            WebAgreementActivity.startAgreement(mContext, 1, "隐私政策")
        }

        btnLogin?.setOnClickListener {
            // A 2000 ms guard drops repeated taps so a second login request is not sent while the
            // first is pending.
            if (DoubleCLickUtils.isFastDoubleClick(it, 2000)) {
                return@setOnClickListener
            }

            if (loginType == 1) {
                toPasswordLogin()
            } else if (loginType == 2) {
                toPhoneCodeLogin()
            } else {
                toRegister()
            }
        }
    }

    //是否显示密码
    private var isShowSetPassword = false

    private var btnLogin: TextView? = null

    /**
     * Every tab turns gray and every optional input is hidden first, then only the chosen mode is
     * restored. For example, type 2 leaves only the phone field and the code row. The phone field
     * is never hidden because all modes use it. An unknown type hides everything but is still
     * stored, and login() would treat it as registration.
     */
    private fun resetLoginView(type: Int) {
        loginType = type
        btnPasswordLogin?.setTextColor(ColorUtils.getColor(R.color.tv_gray_3))
        btnPhoneCodeLogin?.setTextColor(ColorUtils.getColor(R.color.tv_gray_3))
        btnRegister?.setTextColor(ColorUtils.getColor(R.color.tv_gray_3))

        etInviteCode?.visibility = View.GONE
        layoutPassword?.visibility = View.GONE
        layoutPhoneCode?.visibility = View.GONE
        layoutPasswordSet?.visibility = View.GONE

        when (type) {
            1 -> {
                btnPasswordLogin?.setTextColor(ColorUtils.getColor(R.color.tv_black))

                layoutPassword?.visibility = View.VISIBLE
            }
            2 -> {
                btnPhoneCodeLogin?.setTextColor(ColorUtils.getColor(R.color.tv_black))

                layoutPhoneCode?.visibility = View.VISIBLE
            }
            3 -> {
                btnRegister?.setTextColor(ColorUtils.getColor(R.color.tv_black))
                // Registration reuses the code row but swaps the password row for the separate
                // set-password row, so its password comes from etPasswordSet.
                etInviteCode?.visibility = View.VISIBLE
                layoutPhoneCode?.visibility = View.VISIBLE
                layoutPasswordSet?.visibility = View.VISIBLE
            }
        }
    }

    private fun toPasswordLogin() {
        // Checks run in the order phone, password, agreement. The first failure shows a toast and
        // returns before the loading dialog appears.
        phone = etPhoneNum?.text?.toString()?.trim()
        password = etPassword?.text?.toString()?.trim()
        if (phone.isNullOrEmpty()) {
            ToastUtils.normal("请输入手机号")
            return
        }
        if (password.isNullOrEmpty()) {
            ToastUtils.normal("请输入密码")
            return
        }
        if (!isAgreement) {
            ToastUtils.normal("请阅读并同意协议")
            return
        }

        // 密码登录
        showLoadingDialog()
        login()
    }

    private fun toPhoneCodeLogin() {
        // Checks run in the order phone, code, agreement. A code is only accepted when the field
        // is non-empty after trimming.
        phone = etPhoneNum?.text?.toString()?.trim()
        code = etPhoneCode?.text?.toString()?.trim()
        if (phone.isNullOrEmpty()) {
            ToastUtils.normal("请输入手机号")
            return
        }
        if (code.isNullOrEmpty()) {
            ToastUtils.normal("请输入验证码")
            return
        }

        if (!isAgreement) {
            ToastUtils.normal("请阅读并同意协议")
            return
        }

        showLoadingDialog()
        login()

    }

    private fun toRegister() {
        // All four fields are read before any check runs. Checks go invite code, phone, password
        // format, code, agreement. The format check is delegated to PublicUtils.isPasswordValid,
        // and its toast text describes the expected rule.
        inviteCode = etInviteCode?.text?.toString()?.trim()
        phone = etPhoneNum?.text?.toString()?.trim()
        code = etPhoneCode?.text?.toString()?.trim()
        password = etPasswordSet?.text?.toString()?.trim()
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
        if (!isAgreement) {
            ToastUtils.normal("请阅读并同意协议")
            return
        }

        // 注册
        showLoadingDialog()

        login()
    }

    private fun startCountdown() {
        // The countdown runs 60 s with 1 s ticks. The label shows millisUntilFinished / 1000 with
        // integer division, so 59999 ms reads as 59. While it runs the button is not clickable,
        // and onFinish restores it. Closing the sheet cancels it (onDestroyView).
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                var seconds = millisUntilFinished / 1000
                tvGetPhoneCode?.text = "重新获取($seconds)s"
                tvGetPhoneCode?.setTextColor(ColorUtils.getColor(R.color.color_aaaaaa))
                tvGetPhoneCode?.isClickable = false
            }

            override fun onFinish() {
                tvGetPhoneCode?.text = "获取验证码"
                tvGetPhoneCode?.setTextColor(ColorUtils.getColor(R.color.tv_red_2))
                tvGetPhoneCode?.isClickable = true
            }
        }.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        countDownTimer?.cancel()
    }

    private fun loadImgCode(phone: String?) {
        // A fresh uid on each call gives a distinct captcha URL and a new value for the next code
        // request.
        uid = System.currentTimeMillis().toString()
        var url =
            "${MyContants.urlBase}api/captcha/graphics?uid=${uid}&type=png"

        var requestOptions = RequestOptions()
        //跳过内存缓存
        requestOptions.skipMemoryCache(true)
        //磁盘缓存
        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE)
    }

    private fun handleLoginInfo(data: UserInfo?) {
        // Null data is ignored; otherwise the info goes to MyApplication's login handler.
        data?.let {
            MyApplication.handleLoginInfo(it)
        }
    }

    private fun handleUserInfo(data: UserInfo?) {
        // Null data is ignored; otherwise the details go to MyApplication's user-info handler.
        data?.let {
            MyApplication.handleUserInfo(it)
        }
    }
}
