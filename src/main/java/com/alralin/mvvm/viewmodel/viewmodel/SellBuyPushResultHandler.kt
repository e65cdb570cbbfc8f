/*
 * Hides loading, then sets getSellBuyPushResult to true only when a response exists with code 200;
 * a null response or any other code, such as 500, stores false.
 */
package com.alralin.mvvm.viewmodel.viewmodel

import com.alralin.mvvm.model.response.BaseResp

class SellBuyPushResultHandler(
        private val viewModel: MyViewModel
) : ((BaseResp<Boolean>?) -> Unit) {
    override fun invoke(t: BaseResp<Boolean>?) {
        viewModel.hideLoading()
        if (t != null && t.code == 200) {
            viewModel.getSellBuyPushResult.value = true
        } else {
            viewModel.getSellBuyPushResult.value = false
        }
    }

}
