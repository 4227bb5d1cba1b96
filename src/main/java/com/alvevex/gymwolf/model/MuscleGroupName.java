/*
 * Wraps one muscle group name as a serializable value stored under the JSON key muscle_group_name,
 * with equality by name content so two instances naming the same group compare equal.
 */
package com.alvevex.gymwolf.model;

import com.alvevex.gymwolf.EqualsUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MuscleGroupName implements Serializable {

    @SerializedName("muscle_group_name")
    private String muscleGroupName;

    public MuscleGroupName(String muscleGroupName) {
        this.muscleGroupName = muscleGroupName;
    }

    public String getMuscleGroupName() {
        return muscleGroupName;
    }

    public void setMuscleGroupName(String muscleGroupName) {
        this.muscleGroupName = muscleGroupName;
    }

    @Override
    public String toString() {
        return "MuscleGroupName{" +
                "muscleGroupName='" + muscleGroupName + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class match is required, so an instance of a subclass never equals a plain
        // MuscleGroupName even when the names match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MuscleGroupName that = (MuscleGroupName) o;

        // Two null names are equal; otherwise the names are compared by content.
        return EqualsUtils.equal(muscleGroupName, that.muscleGroupName);
    }
}
