/*
 * Parses a trainer paid-until timestamp in "yyyy-MM-dd HH:mm:ss" form. It compares that timestamp
 * with the DateProvider time moved forward a fixed number of days by getFutureDate. Null, blank or
 * unparseable strings yield false instead of throwing.
 */
package com.alvevex.gymwolf.domain

import com.alvevex.gymwolf.DateProvider
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class IsTrainerValidForLongUseCase(private val dateProvider: DateProvider) {

    companion object {
        private val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        private var NOTIFY_TIME_IN_DAYS = 7
    }

    // True when the trainer stays paid beyond NOTIFY_TIME_IN_DAYS from now
    fun execute(paidForTrainerUntil: String?): Boolean {
        return paidForTrainerUntil != null && !paidForTrainerUntil.isBlank() &&
                try {
                    val parsedDate = df.parse(paidForTrainerUntil)
                    // The comparison is strict, so a paid-until exactly seven days from now
                    // returns false.
                    getFutureDate() < parsedDate
                } catch (e: ParseException) {
                    false
                }
    }

    private fun getFutureDate(): Date {
        val date = dateProvider.get()
        val cal = Calendar.getInstance()
        cal.time = date
        // Calendar.add rolls over month and year ends, so the shifted date stays valid near a
        // month boundary.
        cal.add(Calendar.DATE, NOTIFY_TIME_IN_DAYS)
        return cal.time
    }
}
