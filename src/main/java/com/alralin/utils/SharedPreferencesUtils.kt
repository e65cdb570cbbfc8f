/*
 * Holds the app's private "app_config" preferences; init must run before preferences is read.
 */
package com.alralin.utils

import android.content.Context
import android.content.SharedPreferences

object SharedPreferencesUtils {
    lateinit var preferences: SharedPreferences

    fun init(context: Context) {
        preferences = context.getSharedPreferences("app_config", Context.MODE_PRIVATE)
    }
}
