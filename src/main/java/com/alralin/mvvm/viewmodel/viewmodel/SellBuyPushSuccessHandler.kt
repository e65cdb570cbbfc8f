/*
 * Hides loading and sets getSellBuyPushResult to true, ignoring the passed value even when it is
 * null or false.
 */
package com.alralin.mvvm.viewmodel.viewmodel

class SellBuyPushSuccessHandler(
        private val viewModel: MyViewModel
) : ((Boolean?) -> Unit) {
    override fun invoke(t: Boolean?) {
        viewModel.hideLoading()
        viewModel.getSellBuyPushResult.value = true
    }

}
