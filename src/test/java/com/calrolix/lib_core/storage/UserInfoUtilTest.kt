/*
 * Checks what UserInfoUtil keeps across a simulated restart, where its static caches are cleared
 * by reflection so that reads must come from the persistent stores. Before logout those stores
 * hold the login, nickname and session id. After logout they report no login and the default
 * nickname, while the VIP status survives.
 */
package com.calrolix.lib_core.storage

import com.calrolix.lib_core.util.TokenUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserInfoUtilTest {
    @Before
    fun setUp() {
        // Each test starts logged out, so the first isNotLogin check does not depend on what
        // earlier code stored.
        UserInfoUtil.logout()
    }

    /** what a new start finds: the static cache empty, the stores as they were written */
    private fun restartCache() = listOf("mUserInfo", "mUserLoginInfo").forEach {
        // The fields are static, so set takes a null receiver; if a field is renamed,
        // getDeclaredField throws NoSuchFieldException.
        UserInfoUtil::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun theUserAndTheTokenOutliveARestartUntilLogout() {
        assertTrue(UserInfoUtil.isNotLogin())
        UserInfoUtil.saveUserLoginInfo(UserInfo(userId = "7", sessionId = "s-7"))
        UserInfoUtil.updateUser(UserInfo(userId = "7", nickName = "小明", phone = "13800000000"))
        TokenUtils.saveToken("s-7")
        UserInfoUtil.setVipStatus("1")

        restartCache()

        assertFalse(UserInfoUtil.isNotLogin())
        assertEquals("7", UserInfoUtil.getUserId())
        assertEquals("小明", UserInfoUtil.getNickName())
        assertEquals("s-7", UserInfoUtil.getSessionId())

        UserInfoUtil.logout()
        restartCache()

        assertTrue(UserInfoUtil.isNotLogin())
        assertEquals("星球小主", UserInfoUtil.getNickName())
        assertEquals("1", UserInfoUtil.getVipStatus())
    }
}
