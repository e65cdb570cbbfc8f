package com.calrolix.lib_core.util

import android.app.Activity
import android.content.Intent
import android.net.Uri

object OpenAppUtil {
    /** Opens [url] in the browser; an empty URL does nothing. */
    fun openAppByBrowser(url: String?, activity: Activity) {
        if (url.isNullOrEmpty()) return
        // Throws ActivityNotFoundException when no app can handle the URL.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
