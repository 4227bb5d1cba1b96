/*
 * Formats a chat timestamp in the given time zone. When IsSameDayUseCase returns true it shows
 * hours and minutes (HH:mm, e.g. 14:05), and otherwise day and short month (d MMM, e.g. 3 Mar).
 */
package com.alvevex.gymwolf.chat

import com.alvevex.gymwolf.domain.IsSameDayUseCase
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class ChatTimeFormatterUseCase(
    private val timeZone: TimeZone,
    private val isSameDayUseCase: IsSameDayUseCase
) {

    fun execute(date: Date): String {
        return if (isSameDayUseCase.execute(date)) {
            getTimeFormatter().format(date)
        } else {
            getDateFormatter().format(date)
        }
    }

    /**
     * A fresh formatter is built on each call, so no SimpleDateFormat instance is shared between
     * calls.
     */
    private fun getTimeFormatter(): DateFormat {
        return SimpleDateFormat("HH:mm").apply {
            timeZone = this@ChatTimeFormatterUseCase.timeZone
        }
    }

    private fun getDateFormatter(): DateFormat {
        return SimpleDateFormat("d MMM").apply {
            timeZone = this@ChatTimeFormatterUseCase.timeZone
        }
    }
}
