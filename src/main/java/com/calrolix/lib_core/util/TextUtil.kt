/*
 * Copies text to the clipboard, with null copied as empty text, and always toasts afterwards. The
 * star helper defers to DataUtils.hidePhone, which returns text shorter than seven characters
 * unchanged.
 */
package com.calrolix.lib_core.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object TextUtil {
    fun copyToClipboard(context: Context, text: String?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text ?: ""))
        ToastUtils.normal("复制成功")
    }

    /** a phone number with its middle digits starred */
    fun SetPhoneStar(phone: String?): String = DataUtils.hidePhone(phone)
}
