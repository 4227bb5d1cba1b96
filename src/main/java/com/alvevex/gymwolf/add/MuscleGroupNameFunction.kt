/*
 * Maps a muscle group to its name, for code that takes an Fn.Function.
 */
package com.alvevex.gymwolf.add

import com.alvevex.gymwolf.helpers.Fn
import com.alvevex.gymwolf.model.MuscleGroup

object MuscleGroupNameFunction : Fn.Function<MuscleGroup, String> {

    override fun apply(element: MuscleGroup): String = element.name

}
