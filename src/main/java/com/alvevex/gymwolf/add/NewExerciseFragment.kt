/*
 * Form screen that turns a muscle group, a name and a description into a saved exercise through
 * NewExercisePresenter. BaseFragment calls getData before initViews, so the group from the
 * arguments is already in the holder when the spinner is bound to it. Text edits go to the
 * presenter, which answers with status markers, the loading bar, toasts and finally
 * notifyExerciseSaved. That last call hands the exercise to the optional selection listener.
 */
package com.alvevex.gymwolf.add

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.common.BaseMvpFragment
import com.alvevex.gymwolf.common.ExerciseSelectListener
import com.alvevex.gymwolf.common.TextChangeListener
import com.alvevex.gymwolf.domain.AddNewExerciseUseCase
import com.alvevex.gymwolf.domain.CreateNewExerciseUseCase
import com.alvevex.gymwolf.helpers.LoadingBar
import com.alvevex.gymwolf.helpers.ModelView
import com.alvevex.gymwolf.model.Exercise
import com.alvevex.gymwolf.model.MuscleGroup
import com.alvevex.gymwolf.views.ModelSpinner
import com.alvevex.gymwolf.views.SpinnerViewModel

/**
 * Form for a new exercise: muscle group, name and description. The group and the name may come
 * prefilled from the screen that opened it.
 */
class NewExerciseFragment : BaseMvpFragment<NewExercisePresenter>(), NewExerciseView {

    companion object {
        val TAG: String = NewExerciseFragment::class.java.simpleName
        private const val ARG_MUSCLE_GROUP = "muscleGroup"
        private const val ARG_NAME = "name"

        /**
         * Both values may be null; a null group leaves the holder empty and a null name leaves the
         * name field blank.
         */
        fun newInstance(muscleGroup: MuscleGroup?, name: String?) = NewExerciseFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_MUSCLE_GROUP, muscleGroup)
                putString(ARG_NAME, name)
            }
        }
    }

    /**
     * Optional; without it a saved exercise only hides the loading bar.
     */
    private var selectionListener: ExerciseSelectListener? = null
    private val muscleGroup = ModelView.ValueHolder<MuscleGroup>(null)
    /**
     * Built on first show, so it needs the fragment attached, since requireContext throws
     * otherwise.
     */
    private val loadingBar by lazy { LoadingBar.create(requireContext()) }

    fun setSelectionListener(listener: ExerciseSelectListener) {
        selectionListener = listener
    }

    override fun getLayoutRes() = R.layout.new_exercise_fragment

    override fun createPresenter() = NewExercisePresenter(this, CreateNewExerciseUseCase(), AddNewExerciseUseCase())

    override fun getData(arguments: Bundle?) {
        muscleGroup.accept(arguments?.getSerializable(ARG_MUSCLE_GROUP) as MuscleGroup?)
    }

    override fun initViews(view: View) {
        // Fills MuscleGroup's names from resources before getAll is read for the spinner.
        MuscleGroup.initialize(resources.getStringArray(R.array.muscle_groups),
            getString(R.string.muscle_group_cardio), getString(R.string.muscle_group_all))
        val spinner = view.findViewById<ModelSpinner>(R.id.muscleGroupSpinner)
        spinner.itemViewBuilder = MuscleGroupSpinnerItemFactory
        // The spinner is bound to the same holder that the save button reads the group from.
        spinner.setViewModel(SpinnerViewModel(muscleGroup, MuscleGroup.getAll())
            .setItemTextGetter(MuscleGroupNameFunction))

        val name = view.findViewById<EditText>(R.id.nameEditText)
        val description = view.findViewById<EditText>(R.id.descriptionEditText)
        name.addTextChangedListener(TextChangeListener { presenter.nameValueChanged(it.toString()) })
        description.addTextChangedListener(TextChangeListener { presenter.descriptionValueChanged(it.toString()) })
        // Set after the listeners are added, so a prefilled name also reaches the presenter
        // through nameValueChanged and its status marker updates.
        name.setText(arguments?.getString(ARG_NAME))

        view.findViewById<View>(R.id.saveExerciseButton).setOnClickListener {
            presenter.onSaveExerciseClicked(muscleGroup.get(), name.text.toString(), description.text.toString())
        }
    }

    override fun showLoadingBar() = loadingBar.show()

    override fun hideLoadingBar() = loadingBar.dismiss()

    override fun showToast(stringRes: Int) = Toast.makeText(context, stringRes, Toast.LENGTH_LONG).show()

    override fun showNameStatus(isFilled: Boolean) {
        // INVISIBLE rather than GONE keeps the marker's space, so the form does not shift as
        // fields fill.
        requireView().findViewById<View>(R.id.nameStatus).visibility = if (isFilled) View.VISIBLE else View.INVISIBLE
    }

    override fun showDescriptionStatus(isFilled: Boolean) {
        requireView().findViewById<View>(R.id.descriptionStatus).visibility = if (isFilled) View.VISIBLE else View.INVISIBLE
    }

    override fun notifyExerciseSaved(exercise: Exercise) {
        hideLoadingBar()
        selectionListener?.onExerciseSelected(exercise)
    }

    override fun showExerciseSaved(name: String) =
        Toast.makeText(context, getString(R.string.exercise_saved, name), Toast.LENGTH_LONG).show()
}
