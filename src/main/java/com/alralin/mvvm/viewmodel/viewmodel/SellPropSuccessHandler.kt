/*
 * Hides loading and sets getSellPropResult to true whatever value is passed, null and false
 * included.
 */
package com.alralin.mvvm.viewmodel.viewmodel

/**
 * 兑换道具
 */
class SellPropSuccessHandler(
        private val viewModel: MyViewModel
) : ((Boolean?) -> Unit) {
    override fun invoke(t: Boolean?) {
        viewModel.hideLoading()
        viewModel.getSellPropResult.value = true
    }

}
