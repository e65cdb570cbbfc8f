/*
 * Copies the received value, null included, straight into getFeedResult without touching the
 * loading state.
 */
package com.alralin.mvvm.viewmodel.viewmodel

class FeedSuccessHandler(
        private val viewModel: MyViewModel
) : ((Boolean?) -> Unit) {

    override fun invoke(t: Boolean?) {
        viewModel.getFeedResult.value = t
    }

}
