/*
 * Receives the version info as a serialized argument, shows its version in the title, and on
 * update opens the download address or toasts when there is none. Both buttons close the dialog.
 */
package com.alralin.mvvm.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bzy.jls.R
import com.calrolix.lib_core.base.dialog.BaseDialogFragment
import com.calrolix.lib_core.util.OpenAppUtil
import com.calrolix.lib_core.util.ToastUtils
import com.alralin.mvvm.model.response.AppVersionInfo

/**
 * 版本更新弹窗：显示新版本号，立即更新时用浏览器打开下载地址
 */
class AppVersionUpdateDialog : BaseDialogFragment() {

    private var tvVersionCode: TextView? = null
    private var tvVersionUpdate: TextView? = null
    private var tvCancel: TextView? = null

    private var versionInfo: AppVersionInfo? = null

    companion object {
        @JvmStatic
        fun newInstance(versionInfo: AppVersionInfo?): AppVersionUpdateDialog {
            val args = Bundle()
            // A null versionInfo is stored as is and read back as null.
            args.putSerializable("versionInfo", versionInfo)
            val fragment = AppVersionUpdateDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_app_version_update

    override fun initView(view: View) {
        tvVersionCode = view.findViewById(R.id.tv_version_code)
        tvVersionUpdate = view.findViewById(R.id.tv_version_update)
        tvCancel = view.findViewById(R.id.tv_cancel)
    }

    override fun initData() {
        // Casting to the nullable type turns a missing argument into null, giving the title "发现新版本
        // V" with no number.
        versionInfo = arguments?.getSerializable("versionInfo") as AppVersionInfo?
        tvVersionCode?.text = "发现新版本 V${versionInfo?.version ?: ""}"
    }

    override fun initAction() {
        tvCancel?.setOnClickListener {
            dismissAllowingStateLoss()
        }
        tvVersionUpdate?.setOnClickListener {
            val url = versionInfo?.downloadUrl
            // Null and empty both count as no address.
            if (url.isNullOrEmpty()) {
                ToastUtils.normal("暂无下载地址")
            } else {
                OpenAppUtil.openAppByBrowser(url, requireActivity())
            }
            // Closes after either branch, so the dialog never stays up after an update tap.
            dismissAllowingStateLoss()
        }
    }
}
