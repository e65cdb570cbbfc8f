/*
 * Sets getFeedResult to true only when a response exists with code 2; a null response or any other
 * code, 200 included, gives false, and loading is left as it is.
 */
package com.alralin.mvvm.viewmodel.viewmodel

import com.alralin.mvvm.model.response.BaseResp

class FeedResultHandler(
        private val viewModel: MyViewModel
) : ((BaseResp<Boolean>?) -> Unit) {
    override fun invoke(t: BaseResp<Boolean>?) {
        if (t != null && t.code == 2) {
            viewModel.getFeedResult.value = true
        } else {
            viewModel.getFeedResult.value = false
        }
    }

}
