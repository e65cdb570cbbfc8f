/*
 * Posts code to a handler on the main looper that the whole app shares, or removes a runnable from
 * it.
 */
package com.calrolix.lib_core.common

import android.os.Handler
import android.os.Looper

/** Runs code on the main thread. */
object MainThread {
    private val handler = Handler(Looper.getMainLooper())

    fun post(block: () -> Unit) {
        handler.post(block)
    }

    fun remove(runnable: Runnable) {
        handler.removeCallbacks(runnable)
    }
}
