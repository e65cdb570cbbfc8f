package com.calrolix.lib_core.extension

import com.calrolix.lib_core.LibCore

/** dp to pixels on this screen */
fun getDp(dp: Int): Int = (dp * LibCore.mContext.resources.displayMetrics.density + 0.5f).toInt()
