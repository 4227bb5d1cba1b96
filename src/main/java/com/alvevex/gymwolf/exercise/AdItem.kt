/*
 * Stateless singleton ExerciseListItem; every reference points to the same instance.
 */
package com.alvevex.gymwolf.exercise

object AdItem : ExerciseListItem()
