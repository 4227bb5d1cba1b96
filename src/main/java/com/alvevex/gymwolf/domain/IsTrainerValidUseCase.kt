/*
 * Reports whether a trainer paid-until timestamp, parsed as "yyyy-MM-dd HH:mm:ss", is strictly
 * later than the current time from DateProvider. Null, blank or unparseable strings give false.
 */
package com.alvevex.gymwolf.domain

import com.alvevex.gymwolf.DateProvider
import java.text.ParseException
import java.text.SimpleDateFormat

class IsTrainerValidUseCase(private val dateProvider: DateProvider) {

    private val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    fun execute(paidForTrainerUntil: String?): Boolean {
        return paidForTrainerUntil != null && !paidForTrainerUntil.isBlank() &&
                try {
                    val parsedDate = df.parse(paidForTrainerUntil)
                    dateProvider.get() < parsedDate
                } catch (e: ParseException) {
                    false
                }
    }
}
