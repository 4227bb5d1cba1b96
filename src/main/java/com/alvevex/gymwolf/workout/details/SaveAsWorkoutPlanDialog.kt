/*
 * Shows an AlertDialog with one text field that asks for a workout plan name and hands a non-blank
 * name to the callback given at construction. The view, title, buttons and keyboard requests are
 * all set up in init, so the dialog is ready to show as soon as it is created.
 */
package com.alvevex.gymwolf.workout.details

import android.content.Context
import android.content.DialogInterface
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputEditText
import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.utils.ViewUtils

class SaveAsWorkoutPlanDialog(context: Context, private val templateNameListener: ((templateName: String) -> Unit))
    : AlertDialog(context) {

    init {
        buildView()
    }

    private fun buildView() {

        val dialogView = layoutInflater.inflate(R.layout.dialog_save_workout_as_plan, null)
        val templateName = dialogView.findViewById<TextInputEditText>(R.id.workoutPlanTextInputEditText)

        setView(dialogView)
        setTitle(R.string.save_workout_as_plan)
        setButton(
            DialogInterface.BUTTON_POSITIVE,
            context.getString(R.string.ok),
            DialogInterface.OnClickListener { _, _ ->
                if (!templateName.text.toString().isBlank()) {
                    ViewUtils.hideSoftKeyboard(templateName, context)
                    templateNameListener.invoke(templateName.text.toString())
                }
            })
        setButton(
            DialogInterface.BUTTON_NEGATIVE,
            context.getString(R.string.cancel),
            DialogInterface.OnClickListener { dialog, _ ->
                ViewUtils.hideSoftKeyboard(templateName, context)
                dialog.cancel()
            })

        // Asks the window to show the keyboard when the dialog gains focus.
        window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        ViewUtils.showKeyboard(templateName, context)
    }

}
