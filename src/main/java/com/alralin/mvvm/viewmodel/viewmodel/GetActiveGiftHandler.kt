/*
 * Stores the received ActiveGift, or null, in getActiveGiftResult with no further checks.
 */
package com.alralin.mvvm.viewmodel.viewmodel

import com.alralin.mvvm.model.request.ActiveGift

class GetActiveGiftHandler(
        private val viewModel: MyViewModel
) : ((ActiveGift?) -> Unit) {
    override fun invoke(t: ActiveGift?) {
        viewModel.getActiveGiftResult.value = t
    }

}
