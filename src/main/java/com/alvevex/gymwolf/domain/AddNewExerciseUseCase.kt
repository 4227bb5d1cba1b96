package com.alvevex.gymwolf.domain

import com.alvevex.gymwolf.api.Api1
import com.alvevex.gymwolf.connectionAdapters.CallCaching
import com.alvevex.gymwolf.data.ExerciseData
import com.alvevex.gymwolf.helpers.Fn
import com.alvevex.gymwolf.model.Exercise

/**
 * Add new exercise.
 */
class AddNewExerciseUseCase {

  interface Listener {
    fun onSuccess(remoteOrCached: CallCaching.SyncStated<Exercise>)
    fun onError(error: String)
  }

  /**
   * Add new exercise.
   *
   * @param exercise to be added.
   * @param listener as defined in [Listener].
   */
  fun execute(
    exercise: Exercise,
    listener: Listener
  ) {
    Api1.save(
      Api1.AddNewExercise(),
      ExerciseData(),
      exercise,
      Fn.Consumer {
        // Success passes the CallCaching.SyncStated wrapper on unchanged, as received from
        // Api1.save; failure forwards only the error message string to the listener.
        it.dispatch(
          { created ->
            listener.onSuccess(created)
          },
          { errorMessage ->
            listener.onError(errorMessage)
          }
        )
      }
    )
  }
}
