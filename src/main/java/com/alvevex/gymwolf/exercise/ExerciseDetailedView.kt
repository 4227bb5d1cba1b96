/*
 * Screen operations the presenter calls to show an exercise, its media, loading state and errors.
 */
package com.alvevex.gymwolf.exercise

import com.alvevex.gymwolf.model.Exercise

interface ExerciseDetailedView {

    fun finish()

    fun showToast(stringRes: Int)

    fun showExercise(exercise: Exercise)

    fun showYoutube(videoId: String)

    fun showImages(imageUrls: List<String>)

    fun showLoading()

    fun hideLoading()
}
