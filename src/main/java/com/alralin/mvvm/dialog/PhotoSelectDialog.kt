/*
 * Decides from its type argument which section to show, then hands the change to MyViewModel: type
 * 1 requests camera and storage permissions, opens the gallery, and uploads the cropped file as
 * multipart; type 2 validates the trimmed nickname and sends it. Results come back through the
 * view model's LiveData, which trigger the caller's listener and close the dialog. Listeners must
 * be set before a change completes to be called.
 */
package com.alralin.mvvm.dialog

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.bzy.jls.R
import com.calrolix.lib_core.base.dialog.BaseMvvmDialogFragment
import com.calrolix.lib_core.common.GlideEngine
import com.calrolix.lib_core.permission.PermissionUtil
import com.calrolix.lib_core.storage.UserInfoUtil
import com.calrolix.lib_core.util.DoubleCLickUtils
import com.calrolix.lib_core.util.ToastUtils
import com.alralin.mvvm.model.request.UpdateNicknameReq
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.permissionx.guolindev.callback.RequestCallback

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * 修改头像或昵称的弹框：type 1 picks and crops a photo and uploads it as the avatar, type 2 edits the
 * nickname. After a change is saved the matching listener is called and the dialog closes.
 */
class PhotoSelectDialog : BaseMvvmDialogFragment<MyViewModel>() {

    companion object {
        /**
         * Tags the gallery request so onActivityResult ignores results of other requests.
         */
        private const val REQUEST_CODE_PICK = 1022

        @JvmStatic
        fun newInstance(type: Int): PhotoSelectDialog {
            return PhotoSelectDialog().apply {
                arguments = Bundle().apply { putInt("type", type) }
            }
        }
    }

    /**
     * Defaults to 1 until initData reads the argument.
     */
    private var type = 1
    private var userHeadListener: (() -> Unit)? = null
    private var nicknameListener: (() -> Unit)? = null

    private var llPhoto: LinearLayout? = null
    private var llName: LinearLayout? = null
    private var tvPhoto: TextView? = null
    private var etNickname: EditText? = null
    private var tvSaveNickname: TextView? = null
    private var tvCancel: TextView? = null

    fun setUserHeadListener(listener: () -> Unit) {
        userHeadListener = listener
    }

    fun setNicknameListener(listener: () -> Unit) {
        nicknameListener = listener
    }

    override fun getLayoutId(): Int = R.layout.dialog_photo_select

    override fun initView(view: View) {
        llPhoto = view.findViewById(R.id.ll_photo)
        llName = view.findViewById(R.id.ll_name)
        tvPhoto = view.findViewById(R.id.tv_photo)
        etNickname = view.findViewById(R.id.et_nickname)
        tvSaveNickname = view.findViewById(R.id.tv_save_nickname)
        tvCancel = view.findViewById(R.id.tv_cancel)
    }

    override fun initData() {
        // A missing argument or missing key both fall back to 1, the photo section.
        type = arguments?.getInt("type", 1) ?: 1
        // Any type other than 1 or 2 hides both sections.
        llPhoto?.visibility = if (type == 1) View.VISIBLE else View.GONE
        llName?.visibility = if (type == 2) View.VISIBLE else View.GONE
        if (type == 2) {
            // Prefills the current nickname so the user edits rather than retypes it.
            etNickname?.setText(UserInfoUtil.getNickName())
        }
    }

    override fun initAction() {
        tvPhoto?.setOnClickListener {
            // A rapid second tap is dropped so the permission flow and gallery do not open twice.
            if (DoubleCLickUtils.isFastDoubleClick(it)) return@setOnClickListener
            // The gallery also offers the camera, so both are asked for.
            PermissionUtil.requestPermission(
                this,
                RequestCallback { allGranted, _, _ ->
                    if (allGranted) pickPhoto()
                }, true, "android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
            )
        }
        tvSaveNickname?.setOnClickListener {
            if (DoubleCLickUtils.isFastDoubleClick(it)) return@setOnClickListener
            // Trimmed, so a name of only spaces counts as empty; a null EditText also yields null.
            val name = etNickname?.text?.toString()?.trim()
            if (name.isNullOrEmpty()) {
                ToastUtils.normal("昵称不能为空")
                return@setOnClickListener
            }
            // Only sends the request; the dialog stays open until updateNicknameResult emits.
            mViewModel?.updateNickname(UpdateNicknameReq(name))
        }
        tvCancel?.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun initObserver() {
        // Observing with viewLifecycleOwner ties the observer to this dialog's view, so it stops
        // when the view is destroyed.
        mViewModel?.updateAvatarResult?.observe(viewLifecycleOwner) {
            ToastUtils.normal("修改成功")
            userHeadListener?.invoke()
            dismissAllowingStateLoss()
        }
        mViewModel?.updateNicknameResult?.observe(viewLifecycleOwner) {
            ToastUtils.normal("修改成功")
            nicknameListener?.invoke()
            dismissAllowingStateLoss()
        }
    }

    /** one image from the gallery, cropped square; the result comes back to this dialog */
    private fun pickPhoto() {
        // Single mode with direct return and a 1:1 crop is why onActivityResult reads only the
        // first entry and its cutPath.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .selectionMode(PictureConfig.SINGLE)
            .isSingleDirectReturn(true)
            .isEnableCrop(true)
            .withAspectRatio(1, 1)
            .forResult(REQUEST_CODE_PICK)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes, a cancelled pick and a null Intent all end here without upload.
        if (requestCode != REQUEST_CODE_PICK || resultCode != Activity.RESULT_OK || data == null) return
        // An empty result list or a null crop path also stops before upload.
        val path = PictureSelector.obtainMultipleResult(data).firstOrNull()?.cutPath ?: return
        uploadAvatar(File(path))
    }

    private fun uploadAvatar(file: File) {
        val parts = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", file.name, file.asRequestBody("image/*".toMediaTypeOrNull()))
            .build().parts
        // Nothing is uploaded if mViewModel is null.
        mViewModel?.updateAvatar(parts)
    }
}
