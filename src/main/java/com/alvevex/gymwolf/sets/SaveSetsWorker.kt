/*
 * Runs in the background to send one workout to the server and cache the outcome in the shared
 * workout data. It reads the workout as JSON from its input and makes a blocking save call. On
 * success it caches the server's returned workout and outputs that workout's id. If the server
 * rejects the save, it caches the local workout and the work fails. If the call throws
 * IOException, nothing is cached and the work is retried.
 */
package com.alvevex.gymwolf.sets

import android.content.Context
import android.util.Log
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.alvevex.gymwolf.GsonProvider
import com.alvevex.gymwolf.WorkoutDataProvider
import com.alvevex.gymwolf.api.Api1
import com.alvevex.gymwolf.model.Workout
import java.io.IOException
import retrofit2.Response

class SaveSetsWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    /**
     * Stays empty unless a successful save sets the returned id, and it is only passed out with a
     * success result.
     */
    private var outputData = Data.EMPTY

    override fun doWork(): Result {
        val workoutJson = inputData.getString(INPUT_WORKOUT)
        // The JSON comes from SetsActivityPresenter, which builds it with a plain Gson from the
        // edited Workout.
        val workout = GsonProvider().gson.fromJson(workoutJson, Workout::class.java)

        // Null means the call threw IOException, such as with no connection; that path skips
        // caching and asks for the work to run again later.
        val response: Response<Workout>? = makeSaveWorkoutApiCall(workout) //blocking call
        if (response != null) {
            if (response.isSuccessful) {
                val workoutFromResponse = response.body()!!
                setWorkoutIdToOutput(workoutFromResponse)
                WorkoutDataProvider.getWorkoutData().addWorkout(workoutFromResponse)
            } else {
                // keep the locally updated workout when the server rejects it
                WorkoutDataProvider.getWorkoutData().addWorkout(workout)
                return Result.failure()
            }
        }

        // This line is reached only after a success or an IOException, because the rejection
        // branch has already returned failure.
        return if (response != null) Result.success(outputData) else Result.retry()
    }

    /**
     * Catches only IOException, so any other exception thrown by the call leaves doWork uncaught.
     */
    private fun makeSaveWorkoutApiCall(workout: Workout): Response<Workout>? {
        return try {
            Api1.SaveWorkout().syncExec(workout)
        } catch (e: IOException) {
            Log.e("SaveSetsWork", e.localizedMessage)
            null
        }
    }

    /**
     * The output holds just the id, read by whoever observes this work by its UUID.
     */
    private fun setWorkoutIdToOutput(workoutFromResponse: Workout) {
        val outputData = Data.Builder()
                .putString(OUTPUT_WORKOUT_ID, workoutFromResponse.id)
                .build()

        this.outputData = outputData
    }

    companion object {
        const val INPUT_WORKOUT = "input_workout"
        const val OUTPUT_WORKOUT_ID = "output_workout_id"
    }
}
