/*
 * Pulls the numeric id that follows a workout-plan path in chat text. It returns null when the
 * text lacks that path or lacks "http".
 */
package com.alvevex.gymwolf.chat

class GetWorkoutIdFromTextUseCase {

    private val keyword = "/exercises/workout_plans/"

    fun execute(text: String): String? {
        return if (text.contains(keyword) && text.contains("http")) {
            // Reads the part after the first keyword; e.g. "42/edit" gives "42".
            val searchFrom = text.split(keyword)[1]
            readUntilNonDigit(searchFrom)
        } else {
            null
        }
    }

    /**
     * Returns the leading digits, which is empty when a non-digit comes first.
     */
    private fun readUntilNonDigit(string: String): String {
        var result = ""
        string.forEach { char ->
            if (char.isDigit()) {
                result += char
            } else {
                return result
            }
        }
        return result
    }
}
