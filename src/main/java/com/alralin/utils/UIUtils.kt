package com.alralin.utils

import android.content.Context
import android.os.Handler

/**
 * The app context, the main thread's id and a handler on it, set once at start.
 */
object UIUtils {
    /**
     * Reading context or handler before init throws. mainThreadId stays 0 until init runs.
     */
    lateinit var context: Context
    var mainThreadId = 0L
    lateinit var handler: Handler

    fun init(context: Context, mainThreadId: Long, handler: Handler) {
        this.context = context
        this.mainThreadId = mainThreadId
        this.handler = handler
    }
}
