/*
 * Glide callback for the share poster background that puts the loaded drawable into the given
 * image view and sets the activity's isLoadShareBg flag on success, while a failed load does
 * nothing and leaves the flag unchanged.
 */
package com.alralin.mvvm.ui.my.activity

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.calrolix.lib_core.image.load.IResourceTarget

/**
 * 分享图的海报背景加载完成后放进图片，并告诉页面可以保存了
 */
class SharePosterResourceTarget(
    private val imageView: ImageView?,
    private val activity: NewInviteFriendActivity
) : IResourceTarget {

    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ) {
        imageView?.setImageDrawable(resource)
        // The flag is set even when imageView is null, so it records that the load finished, not
        // that an image is on screen.
        activity.isLoadShareBg = true
    }

    override fun onLoadFailed(
        error: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean
    ) {
    }
}
