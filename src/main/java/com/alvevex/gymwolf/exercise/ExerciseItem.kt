/*
 * ExerciseListItem that wraps one Exercise; its equality follows the wrapped exercise.
 */
package com.alvevex.gymwolf.exercise

import com.alvevex.gymwolf.model.Exercise

data class ExerciseItem(val exercise: Exercise) : ExerciseListItem()
