/*
 * Hides loading and stores the received value in cancelBuyPushResult as it is, so null and false
 * pass through unchanged.
 */
package com.alralin.mvvm.viewmodel.viewmodel

class CancelBuyPushSuccessHandler(
        private val viewModel: MyViewModel
) : ((Boolean?) -> Unit) {
    override fun invoke(t: Boolean?) {
        viewModel.hideLoading()
        viewModel.cancelBuyPushResult.value = t
    }

}
