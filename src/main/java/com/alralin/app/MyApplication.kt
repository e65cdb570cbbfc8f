package com.alralin.app

import android.app.Activity
import android.app.Application
import com.alralin.bus.Bus
import com.alralin.bus.event.LoginEvent
import com.blankj.utilcode.util.Utils
import com.facebook.drawee.backends.pipeline.Fresco
import com.calrolix.lib_core.LibCore
import com.calrolix.lib_core.storage.UserInfo
import com.calrolix.lib_core.storage.UserInfoUtil
import com.calrolix.lib_core.util.TokenUtils

class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        LibCore.init(this)
        Utils.init(this)
        Fresco.initialize(this)
        InitApplication.initNormal()
    }

    companion object {
        /** set by a login, until the user info that follows it arrives */
        private var loginPending = false

        /** a login's answer: its token and the user's id */
        fun handleLoginInfo(info: UserInfo) {
            TokenUtils.saveToken(info.sessionId)
            UserInfoUtil.saveUserLoginInfo(info)
            // Only the user info that follows sends LoginEvent; the login answer alone announces
            // nothing.
            loginPending = true
        }

        /** the user's profile; the first one after a login tells the screens that the user is in */
        fun handleUserInfo(info: UserInfo) {
            UserInfoUtil.updateUser(info)
            // A profile refresh with no login before it only stores the data, so LoginEvent(true)
            // goes out once per login.
            if (loginPending) {
                loginPending = false
                Bus.getInstance().sendEvent(LoginEvent(true))
            }
        }

        fun isNotLogin(): Boolean = UserInfoUtil.isNotLogin()

        /** forgets the user and closes the screen that logged out */
        fun logout(activity: Activity) {
            // Cleared so that a profile arriving after logout does not announce a login.
            loginPending = false
            UserInfoUtil.logout()
            activity.finish()
        }
    }
}
