/*
 * Shows a short toast on the library context, skipping null or empty text.
 */
package com.calrolix.lib_core.util

import android.widget.Toast
import com.calrolix.lib_core.LibCore

object ToastUtils {
    fun normal(text: CharSequence?) {
        if (!text.isNullOrEmpty()) Toast.makeText(LibCore.mContext, text, Toast.LENGTH_SHORT).show()
    }
}
