package com.calrolix.lib_core.util

import java.math.BigDecimal

object DataUtils {
    /** a number as plain text without trailing zeros ("12.50" gives "12.5"); no number gives "0" */
    fun formatNumber(value: Any?): String =
        value?.toString()?.toBigDecimalOrNull()?.stripTrailingZeros()?.let {
            // Zero is answered directly. stripTrailingZeros turns "1000" into 1E+3, which
            // toPlainString writes back as "1000".
            if (it.signum() == 0) "0" else it.toPlainString()
        } ?: "0"

    /** 13812345678 as 138****5678 */
    fun hidePhone(phone: String?): String =
        if (phone == null || phone.length < 7) phone ?: "" else phone.replaceRange(3, phone.length - 4, "****")

    /** abcdef@mail.com as ab****@mail.com */
    fun hiddenEmail(email: String?): String {
        if (email == null) return ""
        val at = email.indexOf('@')
        // With fewer than three characters before @, or no @ at all (index -1), the email is
        // returned as it is.
        return if (at <= 2) email else email.replaceRange(2, at, "****")
    }

    /** a card number by its last four digits: **** 1234 */
    fun hideBankCardNo(cardNo: String?): String = if (cardNo == null) "" else "**** " + cardNo.takeLast(4)
}
