// Stand-in for material's UtcDates (package-private) under its R8 name: d() = today's calendar in UTC.
package com.google.android.material.datepicker

import java.util.Calendar
import java.util.TimeZone

object g0_2 {
    @JvmStatic
    fun d(): Calendar {
        val today = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), 0, 0, 0)
        today.set(Calendar.MILLISECOND, 0)
        return today
    }
}
