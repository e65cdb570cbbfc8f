package com.calrolix.lib_core.util

import android.view.View

/**
 * A second click on the same view within the interval is a double click, to be ignored.
 */
object DoubleCLickUtils {
    private const val INTERVAL = 500L
    /**
     * One pair is shared by all screens. A click on another view replaces it, so only back-to-back
     * clicks on one view count.
     */
    private var lastView: View? = null
    private var lastTime = 0L

    fun isFastDoubleClick(view: View?): Boolean = isFastDoubleClick(view, INTERVAL)

    fun isFastDoubleClick(view: View?, interval: Long): Boolean {
        val now = System.currentTimeMillis()
        val fast = view === lastView && now - lastTime < interval
        // After a call with a null view, no real view counts as a repeat on its next click.
        lastView = view
        lastTime = now
        return fast
    }

    fun isFastDoubleClick(view: View?, interval: Int): Boolean = isFastDoubleClick(view, interval.toLong())
}
