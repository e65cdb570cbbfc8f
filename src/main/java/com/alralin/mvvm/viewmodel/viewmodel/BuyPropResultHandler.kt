/*
 * Hides loading, then sets getBuyPropResult to true only for a non-null response with code 200,
 * and to false otherwise.
 */
package com.alralin.mvvm.viewmodel.viewmodel

import com.alralin.mvvm.model.response.BaseResp

class BuyPropResultHandler(
        private val viewModel: MyViewModel
) : ((BaseResp<Boolean>?) -> Unit) {
    override fun invoke(t: BaseResp<Boolean>?) {
        viewModel.hideLoading()
        if (t != null && t.code == 200) {
            viewModel.getBuyPropResult.value = true
        } else {
            viewModel.getBuyPropResult.value = false
        }
    }

}
