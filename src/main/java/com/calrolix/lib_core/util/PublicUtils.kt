/*
 * Draws a view into a bitmap, saves a bitmap as a PNG through MediaStore, and checks passwords
 * against a character pattern.
 */
package com.calrolix.lib_core.util

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.provider.MediaStore
import android.view.View

object PublicUtils {
    /**
     * Printable ASCII without the space, 6 to 18 characters: "abc" fails on length and "abc123"
     * passes.
     */
    private val PASSWORD = Regex("^[\\x21-\\x7E]{6,18}$")

    /** what [view] shows, drawn at its laid-out size (or measured first when it has none) */
    fun viewConversionBitmap(view: View): Bitmap {
        if (view.width == 0 || view.height == 0) {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        // createBitmap throws on a zero side, so each side is at least one pixel.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /** stores a PNG in the gallery (Pictures) */
    fun saveImageToGallery(context: Context, bitmap: Bitmap?) {
        if (bitmap == null) return
        val values = ContentValues().apply {
            // The millisecond timestamp gives each save its own name; PNG ignores the quality of
            // 100.
            put(MediaStore.Images.Media.DISPLAY_NAME, "poster_${System.currentTimeMillis()}.png")
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        }
        // If no row is inserted, nothing is written and no toast is shown.
        val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return
        context.contentResolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        ToastUtils.normal("已保存到相册")
    }

    /** 6 to 18 digits, letters or symbols */
    fun isPasswordValid(password: String): Boolean = PASSWORD.matches(password)
}
