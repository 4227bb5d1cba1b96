/*
 * Holds two Strings side by side; unlike the Long and Double pairs, it is not Serializable.
 */
package com.alvevex.gymwolf.model.progress

data class BasePeriodString(val period1: String,
                            val period2: String)
