package com.calrolix.lib_core

import android.app.Application
import android.content.Context
import com.tencent.mmkv.MMKV

/**
 * The application context for the library code; [init] runs first in the Application's onCreate.
 */
object LibCore {
    lateinit var mContext: Context

    lateinit var mApplication: Application

    @JvmStatic
    fun init(application: Application) {
        mApplication = application
        // The application context lives for the whole app; ShapeUtils reads the display density
        // from it.
        mContext = application.applicationContext
        // MMKV has to be initialised before any MMKV instance is used, so this belongs here at
        // start.
        MMKV.initialize(application)
    }
}
