/*
 * Shows a gift image whose picture and tap action depend on the user's real-name status, and
 * claims the gift through MhxqViewModel. newInstance stores the ActiveGift in the arguments Bundle
 * under "data", and initData reads it back to load either showImage or receiveImage after the CDN
 * base URL. A tap on the image either opens UserOcrActivity and closes the dialog, or asks the
 * view model to claim the gift. initObserver closes the dialog with a success toast when the claim
 * result arrives. The views must be found in initView before initAction runs, since the listeners
 * are attached through ?. and are skipped while the views are null.
 */
package com.alralin.mvvm.dialog.app

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bzy.jls.R
import com.calrolix.lib_core.base.dialog.BaseMvvmDialogFragment
import com.calrolix.lib_core.image.load.ImageManager
import com.calrolix.lib_core.storage.LocalCacheUtil
import com.calrolix.lib_core.storage.UserInfoUtil
import com.calrolix.lib_core.util.ToastUtils
import com.alralin.mvvm.model.request.ActiveGift
import com.alralin.mvvm.ui.my.setting.UserOcrActivity
import com.alralin.mvvm.viewmodel.viewmodel.MhxqViewModel
import kotlin.jvm.JvmStatic

/**
 * 弹窗
 */
class ActiveGiftDialog : BaseMvvmDialogFragment<MhxqViewModel>() {

    override fun getLayoutId(): Int = R.layout.dialog_active_gift

    override fun getWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    private var ivClose: ImageView? = null

    private var ivGift: ImageView? = null

    /**
     * Null when newInstance was given a null gift or the arguments hold no "data" entry.
     */
    private var data: ActiveGift? = null

    companion object {

        @JvmStatic
        fun newInstance(data: ActiveGift?): ActiveGiftDialog {
            val args = Bundle()
            val fragment = ActiveGiftDialog()
            // This key must match the one read in initData, and ActiveGift has to be Serializable
            // for putSerializable.
            args.putSerializable("data", data)
            fragment.arguments = args
            return fragment
        }

    }

    override fun initView(view: View?) {
        ivGift = view?.findViewById(R.id.iv)
        ivClose = view?.findViewById(R.id.iv_close)
    }

    override fun initData() {

        // The cast is to a nullable type, so a missing entry gives null rather than an exception.
        data = arguments?.getSerializable("data") as ActiveGift?

        // 未实名认证时显示展示图，否则显示领取图
        if (UserInfoUtil.getRealNameStatus() == 0) {
            ImageManager.getInstance().load(context, LocalCacheUtil.getCdnUrl() + data?.showImage, ivGift)
        } else {
            ImageManager.getInstance().load(context, LocalCacheUtil.getCdnUrl() + data?.receiveImage, ivGift)
        }
    }

    override fun initAction() {
        ivClose?.setOnClickListener {
            dismissAllowingStateLoss()
        }

        ivGift?.setOnClickListener {
            // The status is read again at tap time, so it decides the action even if it changed
            // after initData chose the image.
            if (UserInfoUtil.getRealNameStatus() == 0) {
                UserOcrActivity.start(mContext, "实名认证")
                dismissAllowingStateLoss()
            } else {
                getReceiveActiveGift()
            }
        }
    }

    override fun initObserver() {
        // Any value this LiveData emits counts as success, because its content is not inspected.
        mViewModel?.getReceiveActiveGiftResult?.observe(this) {
            dismissAllowingStateLoss()
            ToastUtils.normal("领取成功")
        }
    }

    /**
     * 领取激活礼包
     */
    private fun getReceiveActiveGift() {
        mViewModel?.getReceiveActiveGift()
    }


}
