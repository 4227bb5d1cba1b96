/*
 * Sealed root of the row types the exercise list adapter holds.
 */
package com.alvevex.gymwolf.exercise

sealed class ExerciseListItem
