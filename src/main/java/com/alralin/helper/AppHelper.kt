package com.alralin.helper

import android.content.Context

class AppHelper private constructor() {
    private lateinit var context: Context

    companion object {
        private val helper by lazy { AppHelper() }

        fun getInstance(): AppHelper = helper
    }

    fun setContext(context: Context) {
        this.context = context
    }

    /** this build's version name, e.g. "1.0.09" */
    fun getAppVersionName(): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
