/*
 * Holds two Double values side by side and is Serializable.
 */
package com.alvevex.gymwolf.model.progress

import java.io.Serializable

data class BasePeriodDouble(val period1: Double,
                            val period2: Double) : Serializable
