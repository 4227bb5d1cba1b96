/*
 * Screen actions the new-exercise presenter drives: a loading bar, toasts, fill status for the
 * name and description fields, and reporting a saved exercise.
 */
package com.alvevex.gymwolf.add

import androidx.annotation.StringRes
import com.alvevex.gymwolf.model.Exercise

interface NewExerciseView {

    fun showLoadingBar()

    fun hideLoadingBar()

    fun showToast(@StringRes stringRes: Int)

    fun showNameStatus(isFilled: Boolean)

    fun showDescriptionStatus(isFilled: Boolean)

    fun notifyExerciseSaved(exercise: Exercise)

    fun showExerciseSaved(name: String)

}
