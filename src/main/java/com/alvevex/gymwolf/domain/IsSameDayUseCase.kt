/*
 * Tells whether a date falls on today in the time zone given at construction, leaving the check to
 * DateUtils.isToday.
 */
package com.alvevex.gymwolf.domain

import com.alvevex.gymwolf.helpers.DateUtils
import java.util.Date
import java.util.TimeZone

class IsSameDayUseCase(private val timeZone: TimeZone) {

    fun execute(date: Date): Boolean {
        return DateUtils.isToday(date, timeZone)
    }
}
