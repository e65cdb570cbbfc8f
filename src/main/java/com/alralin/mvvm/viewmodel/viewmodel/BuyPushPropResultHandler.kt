/*
 * Hides loading, then sets getBuyPushPropResult to true only when a response exists with code 200;
 * a null response or any other code gives false.
 */
package com.alralin.mvvm.viewmodel.viewmodel

import com.alralin.mvvm.model.response.BaseResp

class BuyPushPropResultHandler(
        private val viewModel: MyViewModel
) : ((BaseResp<Boolean>?) -> Unit) {
    override fun invoke(t: BaseResp<Boolean>?) {
        viewModel.hideLoading()
        if (t != null && t.code == 200) {
            viewModel.getBuyPushPropResult.value = true
        } else {
            viewModel.getBuyPushPropResult.value = false
        }
    }

}
