/*
 * Formats a date by pattern in the default locale, with a new formatter on each call.
 */
package com.veldalin.lingmeng.common.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateHelper {

    fun format(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)
}
