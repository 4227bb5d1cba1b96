/*
 * Shows a grid of muscle-group images plus an add button. The layout is inflated in onCreateView,
 * and the click listeners are attached in onViewCreated once the view exists. Each image opens
 * ExerciseActivity with the tab position of its matching MuscleGroupPage, and the button opens
 * AddExerciseActivity. The fragment holds no state of its own.
 */
package com.alvevex.gymwolf.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.add.AddExerciseActivity
import com.alvevex.gymwolf.exercise.ExerciseActivity
import com.alvevex.gymwolf.exercise.ExerciseTabsPagerAdapter
import com.alvevex.gymwolf.views.ExerciseGroupImageView
import kotlin.jvm.JvmStatic

class ExercisesFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.exercises_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached here because the fragment's view is only non-null after
        // onCreateView returns; view!! would throw any earlier.
        setUpViewInteractions()
    }

    private fun setUpViewInteractions() {
        // Nine images map one-to-one to pager pages; adding a muscle group needs a view in the
        // layout, a MuscleGroupPage entry and a listener here.
        view!!.findViewById<MaterialButton>(R.id.addExerciseButton)
            .setOnClickListener {
                startActivity(AddExerciseActivity.getIntent(context))
            }
        view!!.findViewById<ExerciseGroupImageView>(R.id.abdominalImageView)
            .setOnClickListener {
                openExerciseCategory(ExerciseTabsPagerAdapter.MuscleGroupPage.ABDOMINAL.position)
            }
        view!!.findViewById<ExerciseGroupImageView>(R.id.backImageView)
            .setOnClickListener {
                openExerciseCategory(ExerciseTabsPagerAdapter.MuscleGroupPage.BACK.position)
            }
        view!!.findViewById<ExerciseGroupImageView>(R.id.cardioImageView)
            .setOnClickListener {
                openExerciseCategory(ExerciseTabsPagerAdapter.MuscleGroupPage.CARDIO.position)
            }
        view!!.findViewById<ExerciseGroupImageView>(R.id.chestImageView)
            .setOnClickListener {
                openExerciseCategory(ExerciseTabsPagerAdapter.MuscleGroupPage.CHEST.position)
            }
        view!!.findViewById<ExerciseGroupImageView>(R.id.combinedImageView)
            .setOnClickListener {
                openExerciseCategory(ExerciseTabsPagerAdapter.MuscleGroupPage.COMBINED.position)
            }
        view!!.findViewById<ExerciseGroupImageView>(R.id.legsImageView)
            .setOnClickListener {
                openExerciseCategory(ExerciseTabsPagerAdapter.MuscleGroupPage.LEGS.position)
            }
        view!!.findViewById<ExerciseGroupImageView>(R.id.shoulderImageView)
            .setOnClickListener {
                openExerciseCategory(ExerciseTabsPagerAdapter.MuscleGroupPage.SHOULDER.position)
            }
        view!!.findViewById<ExerciseGroupImageView>(R.id.tricepsImageView)
            .setOnClickListener {
                openExerciseCategory(ExerciseTabsPagerAdapter.MuscleGroupPage.TRICEPS.position)
            }
        view!!.findViewById<ExerciseGroupImageView>(R.id.bicepsImageView)
            .setOnClickListener {
                openExerciseCategory(ExerciseTabsPagerAdapter.MuscleGroupPage.BICEPS.position)
            }
    }

    /**
     * The argument is a pager position rather than an exercise id; it is passed unchanged together
     * with the fragment's context, which is null if the fragment is detached.
     */
    private fun openExerciseCategory(category: Int) {
        startActivity(
            ExerciseActivity.getIntent(context, category)
        )
    }

    companion object {
        /**
         * Lets Java code call ExercisesFragment.newInstance() without going through Companion.
         */
        @JvmStatic
        fun newInstance() = ExercisesFragment()
    }
}
