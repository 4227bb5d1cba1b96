/*
 * Holds two Long values side by side; CardioData uses three of these.
 */
package com.alvevex.gymwolf.model.progress

import java.io.Serializable

data class BasePeriodLong(val period1: Long,
                   val period2: Long) : Serializable
