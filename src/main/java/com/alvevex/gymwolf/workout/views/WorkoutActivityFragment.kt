/*
 * Provides the shared base for the workout editing fragments shown in a hosting activity, which
 * each fragment registers with under its index when attached. Saving sends the current workout
 * through Api1 behind a loading bar; success clears the change flag, returns a message in the
 * activity result and finishes the activity, while failure shows a toast. Both outcomes re-enable
 * the gym save button so the user can act again. Comments are shown in a RecyclerView whose height
 * is capped once after its first layout, and helpers build date pickers and dates for the
 * subclasses' fields.
 */
package com.alvevex.gymwolf.workout.views

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.widget.DatePicker
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.alvevex.gymwolf.ApiProvider
import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.WorkoutDataProvider
import com.alvevex.gymwolf.api.Api1
import com.alvevex.gymwolf.common.BaseMvpFragment
import com.alvevex.gymwolf.common.BasePresenter
import com.alvevex.gymwolf.connectionAdapters.CallCaching
import com.alvevex.gymwolf.helpers.Fn
import com.alvevex.gymwolf.helpers.LoadingBar
import com.alvevex.gymwolf.model.AddCommentRequest
import com.alvevex.gymwolf.model.AddCommentResponse
import com.alvevex.gymwolf.model.Comment
import com.alvevex.gymwolf.model.Workout
import com.alvevex.gymwolf.utils.ViewUtils
import com.alvevex.gymwolf.workout.views.gym.GymFragment

import java.util.Calendar
import java.util.Date

abstract class WorkoutActivityFragment<P : BasePresenter> : BaseMvpFragment<P>() {
    /**
     * Subclasses assign this; saveWorkoutAndFinish sends it as a whole and addComment uses only
     * its id.
     */
    var workout: Workout = Workout()
        protected set

    abstract val index: Int
    abstract val title: String

    protected var hostingActivity: HostingActivity? = null

    /**
     * Reset to false after a successful save; isInfoChanged reports it unless a subclass overrides
     * that.
     */
    private var isChanged = false

    open fun isInfoChanged() = isChanged

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        try {
            // A null context casts to null without error, so only a non-null context lacking
            // HostingActivity reaches the catch.
            hostingActivity = context as HostingActivity?
            hostingActivity?.attachFragment(index, this)
        } catch (e: ClassCastException) {
            // Rethrown with a message naming the interface the activity has to implement.
            throw ClassCastException("$context must implement WorkoutActivityFragment.HostingActivity")
        }
    }

    protected fun disableActivityFragmentsToggle() {
        hostingActivity?.disableFragmentsToggle()
    }

    interface HostingActivity {
        fun attachFragment(index: Int, f: WorkoutActivityFragment<*>)
        fun disableFragmentsToggle()
    }

    /* -------------------------------------------
       Save
       ------------------------------------------- */

    fun saveWorkoutAndFinish() {
        // The loading bar stays up until the consumer runs, and the result's dispatch is given
        // onSaveSuccess and onSaveFailed as its two handlers.
        Api1.save(
            Api1.SaveWorkout(),
            WorkoutDataProvider.getWorkoutData(),
            workout,
            LoadingBar.create(context, getString(R.string.saving))
                .displayUntil(Fn.Consumer { t ->
                    t.dispatch(
                        { r -> onSaveSuccess(r) },
                        { e -> onSaveFailed(e) }
                    )
                })
        )
    }

    fun addComment(comment: String) {
        // Sends the session id, the workout id and the text, and hands the result to the abstract
        // callbacks each subclass implements.
        Api1.call(
            Api1.AddComment(), AddCommentRequest(
                ApiProvider.getSessionId(),
                workout.id,
                comment
            ), Fn.Consumer { t ->
                t.dispatch(
                    { r -> onAddCommentSuccess(r) },
                    { e -> onAddCommentFailure(e) }
                )
            }
        )
    }

    protected abstract fun onAddCommentSuccess(response: AddCommentResponse)
    protected abstract fun onAddCommentFailure(error: String)


    internal fun onSaveSuccess(remoteOrCached: CallCaching.SyncStated<Workout>) {
        isChanged = false

        // isSynced picks the text: true gives the saved-and-synced message, false the
        // saved-locally one.
        val message: String = if (remoteOrCached.isSynced)
            getString(R.string.workout_saved_and_synced) else
            getString(R.string.workout_saved_locally)

        // finish() does not tear down the view at once, so the button lookup that follows still
        // finds the view.
        finishActivityWithMessage(message)
        enableSaveGymButton()
    }

    internal fun onSaveFailed(error: String) {
        ViewUtils.displayToast(
            context!!,
            getString(R.string.unable_to_save_workout)
        )
        enableSaveGymButton()
    }

    private fun enableSaveGymButton() {
        // Only a GymFragment looks the button up; other subclasses skip this step.
        if (this is GymFragment) {
            val materialButton = requireView()
                .findViewById<MaterialButton>(R.id.saveGymButton)

            materialButton.isEnabled = true
        }
    }

    private fun finishActivityWithMessage(message: String) {
        // The caller reads the message under the key "message" together with RESULT_OK.
        val result = Intent().apply { putExtra("message", message) }
        activity!!.setResult(Activity.RESULT_OK, result)
        activity!!.finish()
    }

    /* -------------------------------------------
       Fields
       ------------------------------------------- */

    /**
     * Shows the comments; once the list is laid out, its height is capped and it scrolls to the
     * newest comment.
     */
    protected fun showComments(recyclerView: RecyclerView, comments: List<Comment>, scrollToLast: (CommentsAdapter) -> Runnable) {
        val adapter = CommentsAdapter(comments)
        recyclerView.adapter = adapter
        // An empty list gets its adapter but no height cap or scroll.
        if (comments.isEmpty()) return
        recyclerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
                // Removing itself first makes the capping and scrolling run once, after the first
                // layout only.
                recyclerView.removeOnLayoutChangeListener(this)
                setupMaxCommentsHeight(recyclerView, comments.size)
                // The caller builds the scroll task from the adapter; posting it lets it run after
                // the height change is queued.
                recyclerView.post(scrollToLast(adapter))
            }
        })
    }

    protected fun setText(id: Int, text: String?) {
        requireView().findViewById<TextView>(id).text = text
    }

    /** Shows or hides the mark beside a field that tells it was filled in or changed. */
    protected fun showMark(id: Int, shown: Boolean) {
        // INVISIBLE keeps the mark's space, so showing or hiding it does not shift the layout.
        requireView().findViewById<View>(id).visibility = if (shown) View.VISIBLE else View.INVISIBLE
    }

    fun handleBackPressed() {
        // The activity finishes only if the user confirms the dialog.
        ViewUtils.showConfirmExitDialog(activity!!, getString(R.string.dialog_quit_edit_workout)) {
            activity!!.finish()
        }
    }

    /* -------------------------------------------
       Max Comments Section Height
       ------------------------------------------- */

    // More comments fit on screen in portrait than in landscape
    private fun getMaxVisibleComments(): Int {
        return if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            5
        } else {
            3
        }
    }

    /**
     * The smaller of the count and the limit: 8 comments in landscape give 3, and 2 comments give
     * 2.
     */
    private fun getVisibleComments(numberOfItems: Int): Int {
        val maxVisibleComments = getMaxVisibleComments()
        return if (numberOfItems > maxVisibleComments) {
            maxVisibleComments
        } else {
            numberOfItems
        }
    }

    protected fun setupMaxCommentsHeight(recyclerView: RecyclerView, numberOfItems: Int) {
        // Posted so the first row has been laid out; rows are taken to be as tall as row 0, so
        // 100px rows with 5 visible give 500px, cut down to the dimen if that is smaller.
        recyclerView.post {
            var maxHeight =
                recyclerView.getChildAt(0).height * getVisibleComments(numberOfItems)
            val maxHeightDimens =
                resources.getDimension(R.dimen.max_comments_section_height)
            if (maxHeight >= maxHeightDimens) {
                maxHeight = maxHeightDimens.toInt()
            }

            // Assigning the params back makes the view lay out again with the new height.
            val layoutParams = recyclerView.layoutParams
            layoutParams.height = maxHeight
            recyclerView.layoutParams = layoutParams
        }
    }

    /* -------------------------------------------
       Date Picker
       ------------------------------------------- */

    protected fun setUpDatePicker(date: Date, func: (DatePicker, Int, Int, Int) -> Unit) {
        val currentCal = Calendar.getInstance()
        currentCal.time = date

        val year = currentCal.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, which is what DatePickerDialog expects.
        val month = currentCal.get(Calendar.MONTH)
        val day = currentCal.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog = DatePickerDialog(
            context!!,
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                func(view, year, monthOfYear, dayOfMonth)
            },
            year,
            month,
            day
        )

        // Limits the picker to today, so future dates cannot be picked.
        datePickerDialog.datePicker.maxDate = Date().time
        datePickerDialog.show()
    }

    /* -------------------------------------------
       Calendar
       ------------------------------------------- */

    protected fun getCalendar(year: Int, month: Int, dayOfMonth: Int): Date {
        // Starts from the current moment, so only year, month (zero-based, 0 is January) and day
        // change and the time of day stays that of the call.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

        return calendar.time
    }
}
