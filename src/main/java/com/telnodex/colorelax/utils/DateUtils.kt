package com.telnodex.colorelax.utils

import java.util.Calendar
import java.util.Date

object DateUtils {
    /** The start (midnight) of today, the same for every moment of the day. */
    val day: Date
        get() {
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            return calendar.time
        }
}
