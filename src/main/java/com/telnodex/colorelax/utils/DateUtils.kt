package com.telnodex.colorelax.utils

import android.content.Context
import com.telnodex.colorelax.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {
    /** The first day of each month (from January) that falls under the month's second sign. */
    private val signStartDays = intArrayOf(20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22)

    /** The start (midnight) of today, the same for every moment of the day. */
    val day: Date
        get() {
            // In the default time zone.
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            return calendar.time
        }

    /** A server time "yyyy-MM-dd HH:mm": its time of day when it is today, else its date. */
    fun getFormatString(time: String): String {
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        // substring(11) skips "yyyy-MM-dd " to keep "HH:mm"; a string too short for these
        // positions throws.
        return if (time.startsWith(today)) time.substring(11) else time.substring(0, 10)
    }

    /** The sign of a birthday "yyyy-M-d", as getAstro gives it; an unset or unreadable one is unknown. */
    fun getConstellation(context: Context, birthday: String?): String {
        // Month part 3 and day part 5 give getAstro(context, 2, 5).
        val parts = birthday?.split("-")?.mapNotNull { it.toIntOrNull() }
        if (parts == null || parts.size != 3 || parts[1] !in 1..12 || parts[2] !in 1..31)
            return context.getString(R.string.label_constellation) + context.getString(R.string.hint_unknow)
        return getAstro(context, parts[1] - 1, parts[2])
    }

    /** The sign of a day, month counted from 0 (January), after its label. */
    fun getAstro(context: Context, month: Int, day: Int): String {
        val signs = context.resources.getStringArray(R.array.constellations)
        // Late December reads index 12, so the constellations array needs 13 entries.
        return context.getString(R.string.label_constellation) + signs[if (day < signStartDays[month]) month else month + 1]
    }
}
