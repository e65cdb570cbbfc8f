/*
 * Turns activity start and stop callbacks into app-level foreground and background signals by
 * counting started activities in one shared counter. The events go out on the Bus only when the
 * count leaves or returns to zero.
 */
package com.alralin

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.alralin.bus.Bus
import com.alralin.bus.event.AppStatusEvent

/**
 * Tells the screens when the app comes to the foreground (AppStatusEvent(true)) and when it leaves it (false).
 */
object AppLifecycleManager : Application.ActivityLifecycleCallbacks {
    private var started = 0

    fun init(application: Application) {
        // Removing first keeps a second init call from registering twice, which would count each
        // start and stop double.
        application.unregisterActivityLifecycleCallbacks(this)
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityStarted(activity: Activity) {
        if (started++ == 0) Bus.getInstance().sendEvent(AppStatusEvent(true))
    }

    override fun onActivityStopped(activity: Activity) {
        if (--started == 0) Bus.getInstance().sendEvent(AppStatusEvent(false))
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
