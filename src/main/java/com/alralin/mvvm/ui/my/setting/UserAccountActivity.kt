/*
 * Shows the user's account page, with avatar, nickname and phone, and entries to change the name
 * or password, delete the account or replace the avatar. initView sets up the header and click
 * handlers, and hides the password and delete rows for users who are not logged in. initData asks
 * for the invitation code, and onResume reloads user info every time the page returns to the
 * front. To change the avatar, a tap on the head row asks for camera and storage permissions,
 * opens the picker, and uploads the first cropped file through updateAvatar. On success the page
 * fetches user info again, and that observer stores the user and redraws the avatar, name and
 * phone.
 */
package com.alralin.mvvm.ui.my.setting

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bzy.jls.R
import com.calrolix.lib_core.LibCore
import com.calrolix.lib_core.base.activity.BaseMvvmActivity
import com.calrolix.lib_core.image.load.ImageManager
import com.calrolix.lib_core.permission.PermissionUtil
import com.calrolix.lib_core.storage.LocalCacheUtil
import com.calrolix.lib_core.storage.UserInfoUtil
import com.calrolix.lib_core.util.DoubleCLickUtils
import com.calrolix.lib_core.util.LogUtil
import com.calrolix.lib_core.util.PicturePickerUtil
import com.calrolix.lib_core.util.ToastUtils
import com.calrolix.lib_core.widget.CircleImageView
import com.luck.picture.lib.PictureSelector
import com.alralin.app.MyApplication
import com.alralin.bus.Bus
import com.alralin.bus.event.LoginEvent
import com.alralin.mvvm.network.app.ProgressRequestBody
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel
import com.alralin.utils.ToastUtil
import com.permissionx.guolindev.callback.RequestCallback
import com.yalantis.ucrop.UCrop

import java.io.File

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

class UserAccountActivity : BaseMvvmActivity<MyViewModel>() {
    private var ivBack: ImageView? = null
    private var layoutTopTitle: ConstraintLayout? = null
    private var tvTopTitle: TextView? = null
    /**
     * Holds -1 until user info arrives; the user-info observer then overwrites it with the server
     * value, which may be null.
     */
    private var realNameStatus: Int? = -1

    override fun getLayoutId(): Int {
        return R.layout.activity_user_account
    }

    override fun isSetFitSystemWindow(): Boolean {
        return false
    }

    override fun isShowTitleBar(): Boolean {
        return false
    }

    override fun initView() {
        layoutTopTitle = findViewById(R.id.layout_top_title)
        ivBack = findViewById(R.id.iv_page_back)
        tvTopTitle = findViewById(R.id.tv_top_title)

        tvTopTitle?.visibility = View.VISIBLE
        tvTopTitle?.text = "帐号"



        // Fit-system-window is turned off, so the header gets a top padding equal to the status
        // bar height to keep the title row below the status bar.
        layoutTopTitle?.setPadding(0, getStatusBarHeight(), 0, 0)
        setStatusBar(false)

        ivBack?.setOnClickListener {
            finish()
        }

        // Password and delete-account rows only make sense for a logged-in user, so they are
        // hidden when MyApplication reports no login and shown otherwise.
        if (MyApplication.isNotLogin()) {
            findViewById<LinearLayout>(com.belretix.ylde.R.id.ll_delete_account).visibility = View.GONE
            findViewById<LinearLayout>(com.belretix.ylde.R.id.ll_password).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(com.belretix.ylde.R.id.ll_delete_account).visibility = View.VISIBLE
            findViewById<LinearLayout>(com.belretix.ylde.R.id.ll_password).visibility = View.VISIBLE
        }

        initViewListener()
    }

    private fun getUserInfo() {
        mViewModel?.getUserInfo()
    }

    private fun initViewListener() {
        findViewById<RelativeLayout>(com.belretix.ylde.R.id.rl_user_name)?.setOnClickListener { UpdateUserNameActivity.start(mContext) }
        findViewById<LinearLayout>(com.belretix.ylde.R.id.ll_password)?.setOnClickListener { startActivity(Intent(this,PasswordActivity::class.java)) }
        findViewById<LinearLayout>(com.belretix.ylde.R.id.ll_delete_account)?.setOnClickListener {
            // Ignores a second quick tap on this view so two delete screens are not stacked.
            if (DoubleCLickUtils.isFastDoubleClick(it)) return@setOnClickListener
            DeleteAccountActivity.start(mContext)
        }
        findViewById<RelativeLayout>(com.belretix.ylde.R.id.rl_head)?.setOnClickListener {
            // Same fast-tap guard, so the permission request and picker are not launched twice.
            if (DoubleCLickUtils.isFastDoubleClick(it)) return@setOnClickListener
            getPermission()
        }
    }

    private fun getInviteCode() {
        mViewModel?.getInvitationCode()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, UserAccountActivity::class.java)
            context.startActivity(intent)
        }
    }
    private fun logoutApp() {
        mViewModel?.logout()
    }


    override fun initData() {
        getInviteCode()
    }

    /**
     * Runs again each time the user comes back from the name, password or other screens, so edits
     * made there show up here without a manual refresh.
     */
    override fun onResume() {
        super.onResume()
        getUserInfo()
    }

    override fun initObserver() {
        mViewModel?.run {

            // Confirms the logout, tells Bus listeners with LoginEvent(false), then hands off to
            // MyApplication.logout.
            logoutAppResult.observe(this@UserAccountActivity) {
                ToastUtil.showToast(mContext, "退出登录成功")
                Bus.getInstance().sendEvent(LoginEvent(false))
                MyApplication.logout(this@UserAccountActivity)
            }

            /**
             * 获取用户信息
             */
            getUserInfoResult.observe(this@UserAccountActivity) {
                // The user is stored first so the UserInfoUtil getters below read the fresh values
                // rather than the old cached ones.
                UserInfoUtil.updateUser(it)
                realNameStatus = it?.realNameStatus

                var userAvatarUrl = UserInfoUtil.getUserAvatarUrl()
                // A relative path gets the CDN prefix, so "avatar/1.png" becomes getCdnUrl() +
                // "avatar/1.png". Values starting with "http", which also covers https, and null
                // values go to the loader unchanged.
                if (userAvatarUrl != null && !userAvatarUrl.startsWith("http")) {
                    userAvatarUrl = LocalCacheUtil.getCdnUrl() + userAvatarUrl
                }
                ImageManager.getInstance().load(LibCore.mContext, userAvatarUrl, findViewById<CircleImageView>(com.belretix.ylde.R.id.iv_head))
                findViewById<TextView>(com.belretix.ylde.R.id.tv_user_name)?.text = UserInfoUtil.getNickName()
                findViewById<TextView>(com.belretix.ylde.R.id.tv_user_phone)?.text = UserInfoUtil.getUserPhone()
            }

            // A successful upload triggers a user-info refetch, and the new avatar is then drawn
            // by the getUserInfoResult observer.
            updateAvatarResult.observe(this@UserAccountActivity) {
                ToastUtils.normal("修改成功")
                getUserInfo()
            }

        }
    }

    /**
     * The picker opens only when all three permissions are granted. If any is denied, the callback
     * does nothing.
     */
    private fun getPermission() {
        PermissionUtil.requestPermission(
            this,
            RequestCallback { allGranted: Boolean, grantedList: MutableList<String?>?, deniedList: MutableList<String?>? ->
                if (allGranted) {
                    PicturePickerUtil.pickerCreate(this@UserAccountActivity)
                }
            }, true, "android.permission.CAMERA",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"

        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Branches on resultCode first. Any result code other than RESULT_OK and
        // UCrop.RESULT_ERROR, such as a cancel, is ignored.
        when (resultCode) {
            RESULT_OK -> {
                when (requestCode) {
                    // 请求选择照片的请求码
                    PicturePickerUtil.REQUEST_CODE -> {
                        if (data == null) {
                            return
                        }
                        // Only the first selected item is used, and its crop output path (cutPath)
                        // is taken rather than the original file.
                        val list = PictureSelector.obtainMultipleResult(data)
                        uploadImg(File(list[0].cutPath))
                        LogUtil.d("请求选择照片--" + list[0].cutPath)
                    }
                }
            }
            UCrop.RESULT_ERROR -> {
                // The crop error is read from the returned intent. When data is null, the string
                // "null" is logged.
                LogUtil.d(data?.let { UCrop.getError(it) }.toString())
            }
        }
    }

    private fun uploadImg(imgFile: File) {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val fileBody = imgFile.asRequestBody(
            "image/*".toMediaTypeOrNull()
        )
        val progressRequestBody = ProgressRequestBody(
            RequestBody.create(
                "multipart/form-data".toMediaTypeOrNull(),
                imgFile
            )
        ) { progress ->
            LogUtil.d(
                progress.toString()
            )
        }
        builder.addFormDataPart("file", imgFile.name, fileBody)
        val parts = builder.build().parts
        mViewModel?.updateAvatar(parts)
    }
}
