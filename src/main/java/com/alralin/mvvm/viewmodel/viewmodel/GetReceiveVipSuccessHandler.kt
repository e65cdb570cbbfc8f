/*
 * Sets getWalletReceiveVipResult to true regardless of the value passed, and leaves loading
 * untouched.
 */
package com.alralin.mvvm.viewmodel.viewmodel

class GetReceiveVipSuccessHandler(
        private val viewModel: MyViewModel
) : ((Boolean?) -> Unit) {
    override fun invoke(t: Boolean?) {
        viewModel.getWalletReceiveVipResult.value = true
    }

}
