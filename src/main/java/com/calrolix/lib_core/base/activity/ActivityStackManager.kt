package com.calrolix.lib_core.base.activity

import android.app.Activity

/**
 * The app's open screens, in the order they were opened.
 */
class ActivityStackManager private constructor() {
    private val activities = mutableListOf<Activity>()

    companion object {
        // lazy is synchronized by default, so every thread gets the same instance.
        private val manager by lazy { ActivityStackManager() }

        @JvmStatic
        fun getInstance(): ActivityStackManager = manager
    }

    fun addActivity(activity: Activity) {
        // BaseMvvmActivity adds itself in onCreate and removes itself in onDestroy, so only those
        // screens are listed.
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    /** closes every open screen: the app leaves */
    fun finishAllActivity() {
        // Iterates over a copy, so removals made while screens finish can't disturb the loop.
        activities.toList().forEach { it.finish() }
        activities.clear()
    }
}
