/*
 * Builds GradientDrawable backgrounds, converting dp sizes to pixels with the display density of
 * LibCore.mContext.
 */
package com.alralin.utils

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import com.calrolix.lib_core.LibCore

/**
 * Backgrounds drawn in code: rounded rectangles and circles; radii and stroke widths in dp.
 */
object ShapeUtils {
    /**
     * Pixels are dp times density: 8dp at density 3 gives 24.
     */
    private fun dp(value: Float) = value * LibCore.mContext.resources.displayMetrics.density

    fun commonShape(color: Int, radius: Float): GradientDrawable = GradientDrawable().apply {
        setColor(color)
        cornerRadius = dp(radius)
    }

    fun commonShape(radius: Float, strokeWidth: Float, strokeColor: Int): GradientDrawable =
        commonShape(Color.TRANSPARENT, radius, strokeWidth, strokeColor)

    fun commonShape(bgColor: Int, radius: Float, strokeWidth: Float, strokeColor: Int): GradientDrawable =
        commonShape(bgColor, radius).apply { setStroke(dp(strokeWidth).toInt(), strokeColor) }

    fun commonCircle(color: Int, radius: Float): GradientDrawable = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(color)
        // The size is the diameter: radius 4 at density 2.5 gives 20 by 20 pixels.
        setSize(dp(radius * 2).toInt(), dp(radius * 2).toInt())
    }

    fun commonTopRadius(color: Int, radius: Float): GradientDrawable = GradientDrawable().apply {
        setColor(color)
        // cornerRadii holds x and y radius pairs for top-left, top-right, bottom-right and
        // bottom-left, so the first four values round only the top.
        dp(radius).let { cornerRadii = floatArrayOf(it, it, it, it, 0f, 0f, 0f, 0f) }
    }

    fun commonBottomRadius(color: Int, radius: Float): GradientDrawable = GradientDrawable().apply {
        setColor(color)
        dp(radius).let { cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, it, it, it, it) }
    }
}
