/*
 * Hides loading and sets getBuyPropResult to true whatever value arrives, even null or false.
 */
package com.alralin.mvvm.viewmodel.viewmodel

class BuyPropSuccessHandler(
        private val viewModel: MyViewModel
) : ((Boolean?) -> Unit) {
    override fun invoke(t: Boolean?) {
        viewModel.hideLoading()
        viewModel.getBuyPropResult.value = true
    }

}
