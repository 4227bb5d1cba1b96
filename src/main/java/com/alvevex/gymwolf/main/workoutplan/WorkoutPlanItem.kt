/*
 * Sealed base for plan list entries, so the adapter can tell plan rows from ad rows by their type.
 */
package com.alvevex.gymwolf.main.workoutplan

sealed class WorkoutPlanItem
