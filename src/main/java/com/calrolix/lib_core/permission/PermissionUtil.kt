package com.calrolix.lib_core.permission

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.RequestCallback

/**
 * Runtime permission requests through PermissionX; the callback gets the result.
 * [force] is taken as the callers pass it (always true); nothing they do says what it changes, so it is not used.
 */
@Suppress("UNUSED_PARAMETER")
object PermissionUtil {

    fun requestPermission(activity: FragmentActivity, callback: RequestCallback, force: Boolean, vararg permissions: String) {
        PermissionX.init(activity).permissions(*permissions).request(callback)
    }

    @JvmName("requestPermissionArray")
    fun requestPermission(activity: FragmentActivity, callback: RequestCallback, force: Boolean, permissions: Array<String>) {
        PermissionX.init(activity).permissions(*permissions).request(callback)
    }

    fun requestPermission(fragment: Fragment, callback: RequestCallback, force: Boolean, vararg permissions: String) {
        PermissionX.init(fragment).permissions(*permissions).request(callback)
    }

    @JvmName("requestPermissionArray")
    fun requestPermission(fragment: Fragment, callback: RequestCallback, force: Boolean, permissions: Array<String>) {
        PermissionX.init(fragment).permissions(*permissions).request(callback)
    }
}
