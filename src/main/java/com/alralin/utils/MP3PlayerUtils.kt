/*
 * Plays a raw audio resource through a single MediaPlayer held in a field. loadMP3 releases any
 * earlier player, creates a new one and starts it. The other methods act only on the current
 * player and do nothing once release has cleared it.
 */
package com.alralin.utils

import android.content.Context
import android.media.MediaPlayer
import java.io.IOException

class MP3PlayerUtils(private val context: Context){

    private var mediaPlayer: MediaPlayer? = null

    /**
     * 播放本机的MP3
     */
    fun loadMP3(resourceId: Int) {
        release() // 先释放之前的资源

        mediaPlayer = MediaPlayer.create(context, resourceId)
        mediaPlayer?.setOnCompletionListener {
            // 播放完成后的操作
        }
        play()
    }

    fun play() {
        mediaPlayer?.let {
            if (!it.isPlaying) {
                it.start()
            }
        }
    }

    fun pause() {
        mediaPlayer?.let {
            if (it.isPlaying) {
                it.pause()
            }
        }
    }

    @Throws(IOException::class)
    fun stop() {
        mediaPlayer?.let {
            if (it.isPlaying) {
                it.stop()
                // A stopped MediaPlayer cannot start again until prepared, so this lets play()
                // restart from the beginning; prepare may throw IOException.
                it.prepare() // 重置 MediaPlayer
            }
        }
    }

    fun release() {
        mediaPlayer?.let {
            if (it.isPlaying) {
                it.stop()
            }
            it.release()
        }
        mediaPlayer = null
    }

    fun isPlaying(): Boolean {
        return mediaPlayer?.isPlaying ?: false
    }

    fun setLooping(isLooping: Boolean) {
        mediaPlayer?.isLooping = isLooping
    }
}
