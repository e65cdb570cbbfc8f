package com.alralin.utils

import android.app.Activity
import android.content.Context
import android.content.Intent

object Util {
    /**
     * Opens the in-app screen a banner or message points at: its target path is the activity's class name.
     */
    fun bannerToAct(path: String?, context: Context) {
        val activity = activityClass(path) ?: return
        val intent = Intent(context, activity)
        // Starting an activity from a context that is not an activity needs NEW_TASK.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** whether a target path leads to a screen: a web page or an in-app activity */
    fun isToNewActivity(path: String?): Boolean =
        !path.isNullOrEmpty() && (path.contains("http") || activityClass(path) != null)

    /** a number written as text, whole part only; 0 when it is none */
    fun string2Int(text: String): Int = text.toDoubleOrNull()?.toInt() ?: 0

    /**
     * Null when the class can't be loaded or isn't an Activity.
     */
    private fun activityClass(path: String?): Class<*>? =
        path?.let { runCatching { Class.forName(it) }.getOrNull() }?.takeIf { Activity::class.java.isAssignableFrom(it) }
}
