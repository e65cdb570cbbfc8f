/*
 * Sets getWalletReceiveVipResult to true only for a non-null response with code 200, otherwise
 * false; unlike the buy and sell handlers, it does not hide loading.
 */
package com.alralin.mvvm.viewmodel.viewmodel

import com.alralin.mvvm.model.response.BaseResp

class GetReceiveVipResultHandler(
        private val viewModel: MyViewModel
) : ((BaseResp<Boolean>?) -> Unit) {
    override fun invoke(t: BaseResp<Boolean>?) {
        if (t != null && t.code == 200) {
            viewModel.getWalletReceiveVipResult.value = true
        } else {
            viewModel.getWalletReceiveVipResult.value = false
        }
    }

}
