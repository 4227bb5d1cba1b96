/*
 * Sealed base for workout list entries, so the adapter can tell workout rows from ad rows by their
 * type.
 */
package com.alvevex.gymwolf.main.workoutlist

sealed class WorkoutListItem
