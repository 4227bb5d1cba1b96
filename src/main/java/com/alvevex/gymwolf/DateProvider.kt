package com.alvevex.gymwolf

import java.util.Date

/**
 * The current date and time.
 */
class DateProvider {
    fun get() = Date()
}
