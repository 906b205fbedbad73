package com.veldalin.lingmeng.common.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Times and countdowns as text. Countdowns take seconds; formatTime takes milliseconds.
 */
object TimeUtils {

    const val TIMEFORMAT1 = "mm:ss"
    const val TIMEFORMAT2 = "HH:mm:ss"
    const val TIMEFORMAT3 = "mm:ss"
    const val TIMEFORMAT4 = "HH:mm:ss"
    const val TIMEFORMAT5 = "yyyy-MM-dd HH:mm"

    private const val DAY_MS = 24 * 60 * 60 * 1000L

    /**
     * Below one day the value is a duration (shown as is); otherwise a moment in local time.
     */
    fun formatTime(time: Number, format: String = TIMEFORMAT1): String {
        val millis = time.toLong()
        val formatter = SimpleDateFormat(format, Locale.getDefault())
        if (millis in 0 until DAY_MS) formatter.timeZone = TimeZone.getTimeZone("UTC")
        return formatter.format(Date(millis))
    }

    fun countDownFormatTime(seconds: Int, format: String): String = formatTime(seconds * 1000L, format)

    private fun parts(seconds: Number): LongArray {
        val s = seconds.toLong().coerceAtLeast(0)
        return longArrayOf(s / 86400, s % 86400 / 3600, s % 3600 / 60, s % 60)
    }

    /**
     * Hours, minutes and seconds: "01:02:03" (hours may pass 24).
     */
    fun countDownTimeFormat(seconds: Number): String {
        val s = seconds.toLong().coerceAtLeast(0)
        return "%02d:%02d:%02d".format(s / 3600, s % 3600 / 60, s % 60)
    }

    /**
     * Minutes and seconds: "05:09" (minutes may pass 60).
     */
    fun countDownTimeFormat1(seconds: Number): String {
        val s = seconds.toLong().coerceAtLeast(0)
        return "%02d:%02d".format(s / 60, s % 60)
    }

    fun countDownTimeFormat3(seconds: Number): String = countDownTimeFormat1(seconds)

    fun countDownTimeFormat4(seconds: Number): String = countDownTimeFormat(seconds)

    /**
     * Days, then hours, minutes and seconds: "2天03:04:05".
     */
    fun countDownTimeFormat5(seconds: Number): String {
        val (d, h, m, s) = parts(seconds).toList()
        return (if (d > 0) "${d}天" else "") + "%02d:%02d:%02d".format(h, m, s)
    }

    /**
     * With hours: "01:02:03"; without: "62:03".
     */
    fun countDownTimeFormat6(seconds: Number, withHours: Boolean): String =
        if (withHours) countDownTimeFormat(seconds) else countDownTimeFormat1(seconds)

    fun countDownTimeFormat7(seconds: Number): String = countDownTimeFormat1(seconds)

    /**
     * "3分05秒".
     */
    fun countDownTimeFormatCahtRoom(seconds: Number): String {
        val s = seconds.toLong().coerceAtLeast(0)
        return "%d分%02d秒".format(s / 60, s % 60)
    }

    fun sealedTime(seconds: Number): String = countDownTimeFormat1(seconds)

    private fun format(millis: Long, pattern: String) = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))

    /**
     * Today: "14:05"; yesterday: "昨天 14:05"; this year: "03-08 14:05"; else "2020-03-08".
     */
    fun formatMessageTime(millis: Long): String {
        val now = Calendar.getInstance()
        val then = Calendar.getInstance().apply { timeInMillis = millis }
        val sameYear = now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
        val dayDiff = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR)
        return when {
            sameYear && dayDiff == 0 -> format(millis, "HH:mm")
            sameYear && dayDiff == 1 -> "昨天 " + format(millis, "HH:mm")
            sameYear -> format(millis, "MM-dd HH:mm")
            else -> format(millis, "yyyy-MM-dd")
        }
    }

    /**
     * How long ago: "刚刚", "5分钟前", "3小时前", then the date as in formatMessageTime.
     */
    fun formatDetailTime(millis: Long): String {
        val ago = (System.currentTimeMillis() - millis) / 1000
        return when {
            ago < 60 -> "刚刚"
            ago < 3600 -> "${ago / 60}分钟前"
            ago < 86400 -> "${ago / 3600}小时前"
            else -> formatMessageTime(millis)
        }
    }

    /**
     * The date ("2020-03-08") or, with [timePart], the time of day ("14:05:09").
     */
    fun getPartOfFormatDate(millis: Long, timePart: Boolean): String =
        format(millis, if (timePart) "HH:mm:ss" else "yyyy-MM-dd")

    fun getCurrentHour(): Int = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)

    /**
     * The date of [millis]: "2020-03-08".
     */
    fun getDataFormat(millis: Long): String = format(millis, "yyyy-MM-dd")

    /**
     * Today's date, as getDataFormat writes it.
     */
    fun getTime(): String = getDataFormat(System.currentTimeMillis())

    fun isToday(date: String): Boolean = date == getTime()
}
