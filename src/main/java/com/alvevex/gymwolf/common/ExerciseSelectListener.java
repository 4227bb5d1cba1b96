/*
 * Callback interface that passes a chosen Exercise to a listener.
 */
package com.alvevex.gymwolf.common;

import com.alvevex.gymwolf.model.Exercise;

public interface ExerciseSelectListener {
	void onExerciseSelected(Exercise pExercise);
}
