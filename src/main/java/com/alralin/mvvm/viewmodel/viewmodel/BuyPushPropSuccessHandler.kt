/*
 * Hides loading and sets getBuyPushPropResult to true whatever value is passed, including null or
 * false.
 */
package com.alralin.mvvm.viewmodel.viewmodel

class BuyPushPropSuccessHandler(
        private val viewModel: MyViewModel
) : ((Boolean?) -> Unit) {
    override fun invoke(t: Boolean?) {
        viewModel.hideLoading()
        viewModel.getBuyPushPropResult.value = true
    }

}
