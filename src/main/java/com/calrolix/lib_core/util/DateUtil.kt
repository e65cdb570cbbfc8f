package com.calrolix.lib_core.util

import java.text.SimpleDateFormat
import java.util.Locale

object DateUtil {
    /**
     * getDateYmdFromDatetime relies on this layout, keeping the text before the first space.
     */
    private const val DATE_TIME = "yyyy-MM-dd HH:mm:ss"

    /** milliseconds since the epoch as "yyyy-MM-dd HH:mm:ss" */
    fun getDateFromLongtime(time: Long): String = SimpleDateFormat(DATE_TIME, Locale.CHINA).format(time)

    /** the date part of a "yyyy-MM-dd HH:mm:ss" text */
    fun getDateYmdFromDatetime(datetime: String?): String = datetime?.substringBefore(' ') ?: ""
}
