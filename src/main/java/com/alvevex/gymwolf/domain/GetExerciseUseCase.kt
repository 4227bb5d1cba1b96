/*
 * Loads one exercise for a listener, first from locally stored joined exercise data and, when
 * nothing is found there, from the server. The local lookup may use an unsynced id, but the remote
 * request sends only the exercise id, cardio flag and current session id.
 */
package com.alvevex.gymwolf.domain

import android.database.CursorIndexOutOfBoundsException
import com.alvevex.gymwolf.ApiProvider
import com.alvevex.gymwolf.api.Api1
import com.alvevex.gymwolf.data.JoinedExerciseData
import com.alvevex.gymwolf.model.Exercise
import com.alvevex.gymwolf.model.GetExerciseRequest

class GetExerciseUseCase {

    fun execute(
        exerciseId: String?,
        unsyncedId: String? = null,
        isCardio: String? = null,
        listener: Listener,
    ) {
        // A local hit calls the success callback before execute returns. A null result, whether
        // returned by the lookup or produced by a caught cursor error, starts the network request
        // instead.
        when (val local = getExerciseLocally(exerciseId, unsyncedId, isCardio)) {
            null -> fetchExercise(exerciseId, isCardio, listener)
            else -> listener.onGetExerciseSuccess(local)
        }
    }

    // A missing local row surfaces as a cursor error; treat it as "not stored locally".
    private fun getExerciseLocally(
        exerciseId: String?,
        unsyncedId: String?,
        isCardio: String?,
    ) = try {
        JoinedExerciseData.getExercise(exerciseId, unsyncedId, isCardio)
    } catch (ignored: CursorIndexOutOfBoundsException) {
        null
    }

    private fun fetchExercise(exerciseId: String?, isCardio: String?, listener: Listener) {
        // On failure the listener gets no detail, only the onGetExerciseFailure signal.
        Api1.call(
            Api1.GetExercise(),
            GetExerciseRequest(ApiProvider.getSessionId(), exerciseId, isCardio),
        ) { it.dispatch(listener::onGetExerciseSuccess) { listener.onGetExerciseFailure() } }
    }

    interface Listener {
        fun onGetExerciseSuccess(exercise: Exercise)
        fun onGetExerciseFailure()
    }
}
