/*
 * Formats distances and weights as resource strings. Meters are converted to kilometers or to
 * miles at 1609.344 meters each. A weight is only rounded and labeled kg or lbs, never converted.
 * Both use a half-up BigDecimal rounding helper.
 */
package com.alvevex.gymwolf.utils

import android.content.Context
import com.alvevex.gymwolf.R
import java.math.BigDecimal

class UnitUtils {
    companion object {
        fun getDistanceByMeter(context: Context, meter: Int, isMetric: Boolean): String {
            return if (isMetric) {
                context.getString(R.string.value_km, roundTo2Decimal(meter.div(1000.0)))
            } else {
                context.getString(R.string.value_mi, roundTo2Decimal(meter.div(1609.344)))
            }
        }

        fun getWeight(context: Context, weight: Float, isMetric: Boolean, decimalPoints: Int = 2): String {
            return if (isMetric) {
                context.getString(R.string.value_kg, roundTo2Decimal(weight.toDouble(), decimalPoints))
            } else {
                context.getString(R.string.value_lbs, roundTo2Decimal(weight.toDouble(), decimalPoints))
            }
        }

        private fun roundTo2Decimal(number: Double, decimals: Int = 2): String {
            // BigDecimal(Double) keeps the exact binary value, so 1.005 rounds to 1.00, not 1.01;
            // toPlainString avoids exponent notation.
            return BigDecimal(number).setScale(decimals, BigDecimal.ROUND_HALF_UP).toPlainString()
        }
    }
}
