package com.alralin.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Keeps a money input to digits with at most two decimals: "12.345" becomes "12.34", ".5" becomes
 * "0.5" and "05" becomes "5".
 */
class MoneyTextWatcher(private val editText: EditText?) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString() ?: return
        // Anything other than digits and dots is dropped, so a pasted "1,5" becomes "15".
        var fixed = text.filter { it.isDigit() || it == '.' }
        val dot = fixed.indexOf('.')
        if (dot >= 0) {
            // one dot only, and two digits after it
            fixed = fixed.substring(0, dot + 1) + fixed.substring(dot + 1).replace(".", "").take(2)
        }
        // Leading zeros go unless the zero stands before the dot: "007" becomes "7", while "0.5"
        // stays.
        while (fixed.length > 1 && fixed[0] == '0' && fixed[1] != '.') {
            fixed = fixed.substring(1)
        }
        if (fixed.startsWith(".")) fixed = "0$fixed"
        // setText calls this watcher again. The second pass finds nothing to change, which ends
        // the loop. The cursor then moves to the end.
        if (fixed != text) {
            editText?.setText(fixed)
            editText?.setSelection(fixed.length)
        }
    }
}
