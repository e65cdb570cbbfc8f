/*
 * Serves PictureSelector's image requests through Glide from one shared instance. Folder and grid
 * thumbnails are center-cropped, GIFs load as animations, and plain images load as they are. A
 * preview first loads as a bitmap, and MediaUtils.isLongImg checks its width and height to choose
 * between the scrolling long image view and the plain image view. When a callback is given, it is
 * told when loading starts and ends.
 */
package com.calrolix.lib_core.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.tools.MediaUtils
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/** PictureSelector's image loading done with Glide. */
class GlideEngine private constructor() : ImageEngine {

    companion object {
        /**
         * Lazy, so the engine is built on the first createGlideEngine call and the same one is
         * returned after that.
         */
        private val instance by lazy { GlideEngine() }

        @JvmStatic
        fun createGlideEngine(): GlideEngine = instance
    }

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    override fun loadImage(
        context: Context, url: String, imageView: ImageView,
        longImageView: SubsamplingScaleImageView, callback: OnImageCompleteCallback?
    ) {
        loadPreview(context, url, imageView, longImageView, callback)
    }

    override fun loadImage(context: Context, url: String, imageView: ImageView, longImageView: SubsamplingScaleImageView) {
        loadPreview(context, url, imageView, longImageView, null)
    }

    /** A long image goes to [longImageView] (it scrolls), any other to [imageView]. */
    private fun loadPreview(
        context: Context, url: String, imageView: ImageView,
        longImageView: SubsamplingScaleImageView, callback: OnImageCompleteCallback?
    ) {
        // The custom target receives the decoded bitmap instead of a view, so the view can be
        // chosen after its size is known.
        Glide.with(context).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onLoadStarted(placeholder: Drawable?) {
                callback?.onShowLoading()
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                // A failed load only ends the loading indicator and leaves both views unchanged.
                callback?.onHideLoading()
            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                callback?.onHideLoading()
                val isLong = MediaUtils.isLongImg(resource.width, resource.height)
                // Exactly one of the two views ends up visible, which resets views left over from
                // a previous long or short image.
                longImageView.visibility = if (isLong) View.VISIBLE else View.GONE
                imageView.visibility = if (isLong) View.GONE else View.VISIBLE
                if (isLong) longImageView.setImage(ImageSource.cachedBitmap(resource))
                else imageView.setImageBitmap(resource)
            }

            // Nothing to release, because the bitmap went to the views and is not kept here.
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).centerCrop().into(imageView)
    }

    override fun loadAsGifImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).asGif().load(url).into(imageView)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).centerCrop().into(imageView)
    }

    /** Plays a GIF drawable of the app. */
    fun loadAsGifImageResources(context: Context?, @DrawableRes resId: Int, imageView: ImageView) {
        // With no context, the image view's own context is used.
        Glide.with(context ?: imageView.context).asGif().load(resId).into(imageView)
    }
}
