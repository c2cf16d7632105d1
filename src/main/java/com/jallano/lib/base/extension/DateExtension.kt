/*
 * Date helpers. Epoch milliseconds or Date values are formatted with SimpleDateFormat, strings are
 * parsed back to milliseconds, and a datetime string is cut to its day. formatCalendar picks a
 * shorter or longer display form depending on how close a timestamp is to now. The parsing helpers
 * catch failures instead of throwing, so callers get the current time or an empty string.
 */
package com.jallano.lib.base.extension

import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The receiver is epoch milliseconds, which SimpleDateFormat accepts as a Number. A new formatter
 * is built per call because SimpleDateFormat is not thread-safe.
 */
fun Long.formatDateString(pattern: String = "yyyy-MM-dd HH:mm:ss",
                          local: Locale = Locale.CHINA): String {
    return SimpleDateFormat(pattern, local).format(this)
}

fun Date.formatDateString(pattern: String = "yyyy-MM-dd HH:mm:ss",
                          local: Locale = Locale.CHINA): String {
    return time.formatDateString(pattern,local)
}

/**
 * On a parse failure the exception is printed and the current time, from the initial Date(), is
 * returned.
 */
fun String.getStringToDate(pattern: String?): Long {
    val dateFormat = SimpleDateFormat(pattern, Locale.CHINA)
    var date = Date()
    try {
        date = dateFormat.parse(this)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return date.time
}

/**
 * Blank input and any parse failure both yield an empty string. Otherwise a value in inputFormat
 * is reduced to its yyyy-MM-dd part, dropping the time.
 */
fun formatToYearMonthDay(dateTime: String,inputFormat: String = "yyyy-MM-dd HH:mm:ss"): String {
    if (dateTime.isBlank()) return ""
    return try {
        val inputFormatter = DateTimeFormatter.ofPattern(inputFormat)
        val outputFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")

        val odt = LocalDateTime.parse(dateTime, inputFormatter)
        return odt.toLocalDate().format(outputFormatter)
    } catch (e: Exception) {
        ""
    }
}

/**
 * Fields are compared from the year down. The same day gives only hour:minute, and the previous
 * day in the same month gives "昨天 " plus the time. The same weekOfMonth adds whenWeek before the
 * time. Any other day this year gives month and day with 月 and 日, and another year adds the year
 * with 年. Each number goes through coveringPosition("0", 2).
 */
fun Long.formatCalendar(): String {
    val now = Calendar.getInstance()
    now.timeInMillis = System.currentTimeMillis()
    val son = Calendar.getInstance()
    son.timeInMillis = this
    var timeStr = ""
    if (now.year == son.year) {
        if (now.realMonth == son.realMonth) {
            if (now.dayOfMonth == son.dayOfMonth) {
                timeStr = (son.hourOf24.coveringPosition("0", 2) + ":"
                        + son.minute.coveringPosition("0", 2))
            } else if (now.dayOfMonth == son.dayOfMonth + 1) {
                // This is only reached within the same month, so a timestamp from the last day of
                // the previous month shows month and day instead.
                timeStr = ("昨天 " + son.hourOf24.coveringPosition("0", 2) + ":"
                        + son.minute.coveringPosition("0", 2))
            } else if (now.weekOfMonth == son.weekOfMonth) {
                timeStr = (son.whenWeek.coveringPosition("0", 2) + " "
                        + son.hourOf24.coveringPosition("0", 2) + ":"
                        + son.minute.coveringPosition("0", 2))
            } else {
                timeStr = (son.realMonth.coveringPosition("0", 2) + "月"
                        + son.dayOfMonth.coveringPosition("0", 2) + "日 "
                        + son.hourOf24.coveringPosition("0", 2) + ":"
                        + son.minute.coveringPosition("0", 2))
            }
        } else timeStr = (son.realMonth.coveringPosition("0", 2) + "月"
                + son.dayOfMonth.coveringPosition("0", 2) + "日 "
                + son.hourOf24.coveringPosition("0", 2) + ":"
                + son.minute.coveringPosition("0", 2))
    } else timeStr = (son.year.coveringPosition("0", 2) + "年"
            + son.realMonth.coveringPosition("0", 2) + "月"
            + son.dayOfMonth.coveringPosition("0", 2) + "日 "
            + son.hourOf24.coveringPosition("0", 2) + ":"
            + son.minute.coveringPosition("0", 2))
    return timeStr
}
