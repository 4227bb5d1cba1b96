/*
 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into a long-form date with the full month name, day and
 * year. Null or unparseable input gives an empty string rather than an error.
 */
package com.alvevex.gymwolf.domain

import java.text.ParseException
import java.text.SimpleDateFormat

class TimeFormatterUseCase {

    companion object {
        private val TIME_PARSER = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        private val TIME_FORMATTER = SimpleDateFormat("MMMM dd, yyyy")
    }

    fun execute(time: String?): String {
        if (time != null) {
            try {
                val parsedDate = TIME_PARSER.parse(time)
                return TIME_FORMATTER.format(parsedDate)
            } catch (e: ParseException) {
                return ""
            }
        }
        return ""
    }
}
