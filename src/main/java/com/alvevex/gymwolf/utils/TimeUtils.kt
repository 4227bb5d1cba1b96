/*
 * Formats a duration in seconds as a short text of years, days, hours and minutes. It takes units
 * from largest to smallest and adds only those whose count is above zero. Leftover seconds are
 * dropped.
 */
package com.alvevex.gymwolf.utils

import android.text.TextUtils

class TimeUtils {
    companion object {
        fun getYDHMFromSeconds(totalSecondsPassed: Long): String {
            val minutesDivisor = 60
            val hrDivisor = minutesDivisor * minutesDivisor
            val dayDivisor = 24 * hrDivisor
            // Years are a fixed 365 days, so leap days are not counted.
            val yearDivisor = 365 * dayDivisor

            var result = ""
            var remainingSeconds = totalSecondsPassed
            val yearValue = remainingSeconds / yearDivisor
            if (remainingSeconds > 0 && yearValue > 0) {
                result += "${yearValue.toInt()}y "
                remainingSeconds -= yearValue * yearDivisor
            }

            val daysValue = remainingSeconds / dayDivisor
            // Example: 90061 seconds gives no years, then 1d leaving 3661, 1h leaving 61, and 1m,
            // so the result is "1d 1h 1m " with a trailing space.
            if (remainingSeconds > 0 && daysValue > 0) {
                result += "${daysValue.toInt()}d "
                remainingSeconds -= daysValue * dayDivisor
            }

            val hrValue = remainingSeconds / hrDivisor
            if (remainingSeconds > 0 && hrValue > 0) {
                result += "${hrValue.toInt()}h "
                remainingSeconds -= hrValue * hrDivisor
            }

            val minutesValue = remainingSeconds / minutesDivisor
            if (remainingSeconds > 0 && minutesValue > 0) {
                result += "${minutesValue.toInt()}m "
            }

            // Zero, negative or under-a-minute input adds no unit and yields a dash.
            if (TextUtils.isEmpty(result)) {
                return "-"
            } else {
                return result
            }
        }
    }
}
