/*
 * Checks two BaseViewModel rules. First, fetchData passes the data to the success callback for
 * code 200 and the whole response to the failure callback for any other code. Second, a block
 * started with launchOnUI that throws must clear the loading state.
 */
package com.calrolix.lib_core.base.mvvm

import android.os.Looper
import com.alralin.mvvm.model.response.BaseResp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class BaseViewModelTest {
    private val viewModel = object : BaseViewModel() {}

    @Test
    fun code200GivesTheDataAndAnyOtherCodeTheWholeAnswer() = with(viewModel) {
        val got = mutableListOf<Any?>()
        BaseResp(200, "ok", "data").fetchData({ got += it }, { got += "failed" })
        val refused = BaseResp<String>(500, "余额不足")
        refused.fetchData({ got += it }, { got += it })
        assertEquals(listOf<Any?>("data", refused), got)
    }

    @Test
    fun aRequestThatFailsOnTheWayEndsTheLoadingState() {
        viewModel.showLoading()
        viewModel.launchOnUI { throw IOException("no network") }
        // Idling the main looper lets the launched block and its error handling run before loading
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, viewModel.loading.value)
    }
}
