/*
 * Receives the two outcomes of an ImageManager load that has a listener, with Glide's arguments
 * passed on unchanged. The listener returns false afterwards, so Glide still sets the image or the
 * error drawable itself.
 */
package com.calrolix.lib_core.image.load

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target

/** Told how an [ImageManager] load ended. */
interface IResourceTarget {
    fun onResourceReady(
        resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean
    )

    fun onLoadFailed(error: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean)
}
