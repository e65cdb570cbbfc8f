/*
 * Stand-in for Tencent VAP's AnimView, a video-animation renderer that no registry serves: it draws
 * nothing and tells its listener that the animation started and completed (or failed, for a missing
 * file). Only the members the app calls.
 */
package com.tencent.qgame.animplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.tencent.qgame.animplayer.util.ScaleType
import java.io.File

class AnimView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    private var listener: IAnimListener? = null
    private val main = Handler(Looper.getMainLooper())

    /**
     * Ignored here because nothing is drawn, while VAP's AnimView applies the scale type to the
     * video it renders.
     */
    fun setScaleType(type: ScaleType) {
    }

    fun setAnimListener(listener: IAnimListener?) {
        this.listener = listener
    }

    /** may be called from any thread; the listener hears of it on the main thread */
    fun startPlay(file: File) {
        main.post {
            val listener = listener ?: return@post
            if (!file.exists()) {
                listener.onFailed(-1, "file not found: $file")
            } else if (listener.onVideoConfigReady(AnimConfig())) {
                listener.onVideoStart()
                listener.onVideoComplete()
            }
        }
    }
}
