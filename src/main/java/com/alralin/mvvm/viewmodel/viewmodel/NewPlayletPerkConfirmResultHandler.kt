/*
 * Hides loading and shows the response's msg with ToastUtils.normal whatever its code; the
 * ReceiveRedModel payload is not read, and a null response passes null.
 */
package com.alralin.mvvm.viewmodel.viewmodel

import com.calrolix.lib_core.util.ToastUtils
import com.alralin.mvvm.model.response.BaseResp
import com.alralin.mvvm.model.response.ReceiveRedModel

class NewPlayletPerkConfirmResultHandler(
        private val viewModel: MyViewModel
) : ((BaseResp<ReceiveRedModel>?) -> Unit) {
    override fun invoke(t: BaseResp<ReceiveRedModel>?) {
        viewModel.hideLoading()
        ToastUtils.normal(t?.msg)
    }

}
