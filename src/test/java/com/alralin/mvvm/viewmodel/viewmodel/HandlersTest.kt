/*
 * Feeds three BaseResp answers through fetchData with the buy-prop handlers. Only code 200 may set
 * getBuyPropResult to true, and loading must end after each one. A null answer to the sell handler
 * sets its result to false.
 */
package com.alralin.mvvm.viewmodel.viewmodel

import com.alralin.mvvm.model.response.BaseResp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HandlersTest {
    @Test
    fun onlyCode200CountsAsDoneAndEitherWayTheLoadingEnds() {
        val viewModel = MyViewModel()
        val outcomes = listOf(BaseResp(200, "ok", true), BaseResp<Boolean>(500, "余额不足"), BaseResp<Boolean>(2, "?")).map {
            viewModel.showLoading()
            with(viewModel) { it.fetchData(BuyPropSuccessHandler(viewModel), BuyPropResultHandler(viewModel)) }
            assertEquals(false, viewModel.loading.value)
            viewModel.getBuyPropResult.value
        }
        assertEquals(listOf(true, false, false), outcomes)

        SellPropResultHandler(viewModel).invoke(null)
        assertEquals(false, viewModel.getSellPropResult.value)
    }
}
