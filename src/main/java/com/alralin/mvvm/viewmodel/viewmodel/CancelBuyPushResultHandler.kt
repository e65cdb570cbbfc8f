/*
 * Hides loading and shows the response's msg with ToastUtils.normal without checking its code; a
 * null response passes null to the toast.
 */
package com.alralin.mvvm.viewmodel.viewmodel

import com.calrolix.lib_core.util.ToastUtils
import com.alralin.mvvm.model.response.BaseResp

class CancelBuyPushResultHandler(
        private val viewModel: MyViewModel
) : ((BaseResp<Boolean>?) -> Unit) {
    override fun invoke(t: BaseResp<Boolean>?) {
        viewModel.hideLoading()
        ToastUtils.normal(t?.msg)
    }

}
