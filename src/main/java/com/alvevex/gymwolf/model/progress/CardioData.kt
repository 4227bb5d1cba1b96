/*
 * Groups three BasePeriodLong figures and a CardioWorkoutList, so every part carries a period1 and
 * a period2 side.
 */
package com.alvevex.gymwolf.model.progress

import java.io.Serializable

data class CardioData(val distance: BasePeriodLong,
                      val duration: BasePeriodLong,
                      val workouts_added: BasePeriodLong,
                      val workouts: CardioWorkoutList): Serializable
