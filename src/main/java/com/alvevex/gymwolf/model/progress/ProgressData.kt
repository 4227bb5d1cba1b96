/*
 * Combines summary, gym and cardio data into one progress result.
 */
package com.alvevex.gymwolf.model.progress

data class ProgressData(
        val summary: SummaryData,
        val gym: GymData,
        val cardio: CardioData)
