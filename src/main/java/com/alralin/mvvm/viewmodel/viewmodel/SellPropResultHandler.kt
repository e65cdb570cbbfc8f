/*
 * Hides loading and sets getSellPropResult to true only for a non-null response with code 200; any
 * other code, or no response, gives false.
 */
package com.alralin.mvvm.viewmodel.viewmodel

import com.alralin.mvvm.model.response.BaseResp

class SellPropResultHandler(
        private val viewModel: MyViewModel
) : ((BaseResp<Boolean>?) -> Unit) {
    override fun invoke(t: BaseResp<Boolean>?) {
        viewModel.hideLoading()
        if (t != null && t.code == 200) {
            viewModel.getSellPropResult.value = true
        } else {
            viewModel.getSellPropResult.value = false
        }
    }

}
