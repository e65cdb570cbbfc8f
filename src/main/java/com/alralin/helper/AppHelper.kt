package com.alralin.helper

import android.content.Context

class AppHelper private constructor() {
    /**
     * setContext must run before any version call, or reading this lateinit throws.
     */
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

    /** whether [version] is newer than this build's: part by part as numbers, so "1.1.0" is newer than "1.0.09" */
    fun isNewerVersion(version: String): Boolean {
        // Each part keeps its leading digits; a part with none counts as 0, so "2-beta" is 2 and
        // "beta" is 0.
        val parts = { name: String -> name.split(".").map { it.takeWhile(Char::isDigit).toIntOrNull() ?: 0 } }
        val current = parts(getAppVersionName())
        val remote = parts(version)
        // Missing trailing parts count as 0, so "1.0" equals "1.0.0" and is not newer.
        for (i in 0 until maxOf(current.size, remote.size)) {
            val diff = remote.getOrElse(i) { 0 } - current.getOrElse(i) { 0 }
            if (diff != 0) return diff > 0
        }
        return false
    }
}
