package com.calrolix.lib_core.util

import android.util.Log

/**
 * The app's log: written only while [isDebug] is on.
 */
object LogUtil {
    private const val TAG = "LogUtil"

    /**
     * Off by default: nothing is logged until it is set.
     */
    @JvmField
    var isDebug = false

    @JvmStatic
    fun e(msg: String?) {
        // A null message is logged as the text "null".
        if (isDebug) Log.e(TAG, msg.toString())
    }

    @JvmStatic
    fun d(msg: String) {
        if (isDebug) Log.d(TAG, msg)
    }
}
