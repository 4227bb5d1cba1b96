package com.alvevex.gymwolf.domain

import com.alvevex.gymwolf.model.Exercise
import com.alvevex.gymwolf.model.MuscleGroup

/**
 * Create New Exercise use case.
 */
class CreateNewExerciseUseCase {

    /**
     * Execute.
     *
     * @param muscleGroup needed to create new exercise.
     * @param name of the new exercise.
     * @param description of the new exercise.
     * @return newly created exercise.
     */
    fun execute(
        muscleGroup: MuscleGroup,
        name: String,
        description: String
    ) = Exercise().apply {
        this.name = name
        muscleGroup.apply {
            // Cardio exercises never get a muscleGroupId. The flag is stored as the string "1" or
            // "0", and both name fields copy the group name.
            if (isCardio) {
                setIsCardio("1")
            } else {
                muscleGroupId = id
                setIsCardio("0")
            }
            muscleGroupName = muscleGroup.name
            muscleGroupOriginalName = muscleGroup.name
        }
        this.description = description
    }
}
