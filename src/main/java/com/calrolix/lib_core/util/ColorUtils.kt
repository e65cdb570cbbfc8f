/*
 * Resolves color resources against the library's context and parses color strings;
 * Color.parseColor throws IllegalArgumentException on an unknown string.
 */
package com.calrolix.lib_core.util

import android.graphics.Color
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.calrolix.lib_core.LibCore

object ColorUtils {
    fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(LibCore.mContext, id)

    /** "#AARRGGBB" or "#RRGGBB" */
    fun parseColors(color: String): Int = Color.parseColor(color)
}
