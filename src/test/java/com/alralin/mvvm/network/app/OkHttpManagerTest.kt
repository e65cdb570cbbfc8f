/*
 * Checks that the shared OkHttpManager client sets a sessionId header from TokenUtils at the time
 * of each request. The header is absent while no token is stored and carries the token once one is
 * saved.
 */
package com.alralin.mvvm.network.app

import com.calrolix.lib_core.util.TokenUtils
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OkHttpManagerTest {
    @Test
    fun requestsCarryTheTokenOnceThereIsOne() {
        val server = MockWebServer().apply { start() }
        val client = OkHttpManager.getInstance().okHttpClient
        fun get() = client.newCall(Request.Builder().url(server.url("/api/tips/getMessageCounts")).build()).execute().close()
        // One empty response per call; takeRequest below then returns the two requests in the
        // order they were sent.
        repeat(2) { server.enqueue(MockResponse().setBody("")) }

        TokenUtils.clearToken()
        get()
        TokenUtils.saveToken("s-42")
        get()

        assertNull(server.takeRequest().getHeader("sessionId"))
        assertEquals("s-42", server.takeRequest().getHeader("sessionId"))
        server.shutdown()
    }
}
