/*
 * Loads one exercise and tells the view what to show. onAttach shows loading and starts the use
 * case; success stores the exercise, fills the screen and picks the media; failure shows a toast
 * and closes the screen. The media is a YouTube video when the use case finds a video id in the
 * video url, otherwise the images. The images also serve as the fallback when the player fails.
 */
package com.alvevex.gymwolf.exercise

import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.common.BasePresenter
import com.alvevex.gymwolf.domain.GetExerciseUseCase
import com.alvevex.gymwolf.domain.GetYoutubeVideoIdUseCase
import com.alvevex.gymwolf.model.Exercise

class ExerciseDetailedPresenter(private val view: ExerciseDetailedView,
                                private val exerciseId: String?,
                                private val unsyncedExerciseId: String?,
                                private val isCardio: String?,
                                private val getExerciseUseCase: GetExerciseUseCase,
                                private val getYoutubeVideoIdUseCase: GetYoutubeVideoIdUseCase) :
        BasePresenter(), GetExerciseUseCase.Listener {

    private var exercise: Exercise? = null

    override fun onAttach() {
        view.showLoading()
        getExerciseUseCase.execute(exerciseId, unsyncedExerciseId, isCardio, this)
    }

    override fun onGetExerciseSuccess(exercise: Exercise) {
        this.exercise = exercise

        view.hideLoading()
        view.showExercise(exercise)

        showMedia()
    }

    override fun onGetExerciseFailure() {
        view.hideLoading()
        view.showToast(R.string.exercise_detail_failed_to_load_exercise)
        view.finish()
    }

    private fun showMedia() {
        getYoutubeVideoIdUseCase.execute(exercise?.videoUrl)?.let {
            view.showYoutube(it)
        } ?: showImage()
    }

    private fun showImage() {
        getImageUrls(exercise)?.let {
            if (it.isNotEmpty()) {
                view.showImages(it)
            }
        }
    }

    /**
     * Drops null and blank uris, so images whose uris are null, " " and "a.jpg" give ["a.jpg"]. A
     * null exercise or a null image list gives null.
     */
    private fun getImageUrls(exercise: Exercise?) =
            exercise?.images
                    ?.mapNotNull { it.uri }
                    ?.filter { it.isNotBlank() }

    fun onYoutubeInitialisationFailed() {
        showImage()
    }
}
