/*
 * Loads images into views through Glide. Every public overload goes through `into`, which drops
 * the request when the URL is null or empty or the view is null. It uses the given context, or the
 * view's own context when none is given. It sets the shared placeholder and error drawable, then
 * runs the overload's options block on the builder before targeting the view. Options blocks get
 * the view so that `px` can turn dp values into pixels at that view's density.
 */
package com.calrolix.lib_core.image.load

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.calrolix.lib_core.R
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * Loads URLs into ImageViews with Glide, a grey placeholder showing until (and unless) the image arrives. A null or
 * empty URL or a null view does nothing;
 * radii and border widths are in dp.
 */
class ImageManager private constructor() {

    companion object {
        /**
         * `by lazy` is synchronized by default, so concurrent first calls still share one
         * instance.
         */
        private val manager by lazy { ImageManager() }

        @JvmStatic
        fun getInstance(): ImageManager = manager
    }

    fun load(context: Context?, url: String?, view: ImageView?) {
        into(context, url, view)
    }

    fun load(url: String?, view: ImageView?) {
        into(null, url, view)
    }

    fun load(context: Context?, url: String?, view: ImageView?, target: IResourceTarget) {
        into(context, url, view) {
            listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, t: Target<Drawable>?, isFirst: Boolean): Boolean {
                    target.onLoadFailed(e, model, t, isFirst)
                    // Returning false means the listener does not consume the event, so Glide goes
                    // on to show the error drawable or the loaded image in the view.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?, model: Any?, t: Target<Drawable>?, dataSource: DataSource?, isFirst: Boolean
                ): Boolean {
                    target.onResourceReady(resource, model, t, dataSource, isFirst)
                    return false
                }
            })
        }
    }

    fun load(context: Context?, url: String?, view: ImageView?, @DrawableRes placeholder: Int) {
        // This runs after the default placeholder is set, so it replaces it; the error drawable
        // stays the shared one.
        into(context, url, view) { placeholder(placeholder) }
    }

    fun loadImgWithRadius(context: Context?, url: String?, view: ImageView?, radius: Int) {
        // CenterCrop runs first, so the corners are rounded on the cropped image that fills the
        // view. A radius of 8 at density 3 gives 24 pixels.
        into(context, url, view) { transform(CenterCrop(), RoundedCorners(px(it, radius.toFloat()))) }
    }

    fun loadImgWithRadiusAndCornerType(
        context: Context?, url: String?, view: ImageView?, radius: Int, cornerType: RoundedCornersTransformation.CornerType
    ) {
        into(context, url, view) {
            transform(CenterCrop(), RoundedCornersTransformation(px(it, radius.toFloat()), 0, cornerType))
        }
    }

    fun loadCircleImageWithBorder(context: Context?, url: String?, view: ImageView?, borderWidth: Float, borderColor: Int) {
        into(context, url, view) { transform(CropCircleWithBorderTransformation(px(it, borderWidth), borderColor)) }
    }

    private fun into(
        context: Context?, url: String?, view: ImageView?,
        options: RequestBuilder<Drawable>.(ImageView) -> RequestBuilder<Drawable> = { this }
    ) {
        if (url.isNullOrEmpty() || view == null) return
        // The options block runs last, so a block that sets placeholder or error overrides these
        // defaults.
        Glide.with(context ?: view.context).load(url).placeholder(R.drawable.layout_image).error(R.drawable.layout_image)
            .options(view).into(view)
    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel: 8.5dp at density 2.75 gives
     * 23.375, plus 0.5 gives 23.875, truncated to 23.
     */
    private fun px(view: ImageView, dp: Float): Int = (dp * view.resources.displayMetrics.density + 0.5f).toInt()
}
