/*
 * Gson type token that describes a List of Workout for deserialization.
 */
package com.alvevex.gymwolf.workout.views.gym

import com.google.gson.reflect.TypeToken
import com.alvevex.gymwolf.model.Workout

class WorkoutListTypeToken internal constructor()  : TypeToken<List<Workout>>()
