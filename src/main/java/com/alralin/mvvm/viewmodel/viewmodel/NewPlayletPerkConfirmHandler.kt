/*
 * Only hides loading; the received ReceiveRedModel is ignored and nothing is stored on the view
 * model.
 */
package com.alralin.mvvm.viewmodel.viewmodel

import com.alralin.mvvm.model.response.ReceiveRedModel

class NewPlayletPerkConfirmHandler(
        private val viewModel: MyViewModel
) : ((ReceiveRedModel?) -> Unit) {
    override fun invoke(t: ReceiveRedModel?) {
        viewModel.hideLoading()
    }

}
