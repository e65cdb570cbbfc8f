/*
 * Drives the app's login lifecycle and checks what each step leaves in the shared stores. A login
 * record makes isNotLogin false and puts its sessionId into TokenUtils, and the user-info updates
 * announce one successful LoginEvent on the Bus. Logout then clears both and finishes the activity
 * passed in. The listener goes on before the first call and comes off at the end, because the Bus
 * instance outlives this test.
 */
package com.alralin.app

import android.app.Activity
import com.alralin.bus.Bus
import com.alralin.bus.IBusListener
import com.alralin.bus.event.LoginEvent
import com.calrolix.lib_core.storage.UserInfo
import com.calrolix.lib_core.storage.UserInfoUtil
import com.calrolix.lib_core.util.TokenUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyApplicationTest {
    @Test
    fun loginStoresTheUserAnnouncesItOnceAndLogoutForgetsIt() {
        val logins = mutableListOf<Boolean>()
        val listener = IBusListener { if (it is LoginEvent) logins += it.isSuccess }
        Bus.getInstance().addListener(listener)

        MyApplication.handleLoginInfo(UserInfo(userId = "9", sessionId = "s-9"))
        assertFalse(MyApplication.isNotLogin())
        assertEquals("s-9", TokenUtils.getToken())
        MyApplication.handleUserInfo(UserInfo(userId = "9", nickName = "阿九"))
        MyApplication.handleUserInfo(UserInfo(userId = "9", nickName = "阿九九"))
        // One login record plus two info updates yield exactly one announcement, yet the second
        // nickname is the one stored.
        assertEquals(listOf(true), logins)
        assertEquals("阿九九", UserInfoUtil.getNickName())

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        MyApplication.logout(activity)
        assertTrue(MyApplication.isNotLogin())
        assertNull(TokenUtils.getToken())
        assertTrue(activity.isFinishing)
        Bus.getInstance().removeListener(listener)
    }
}
