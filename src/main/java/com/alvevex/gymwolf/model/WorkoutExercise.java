/*
 * Describes one exercise within a workout as its exercise definition plus a list of sets. The sets
 * feed a summary line of total weight and reps and can be converted to and from JSON with Gson.
 * The nested Comparator orders entries by the text of their ids.
 */
package com.alvevex.gymwolf.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvevex.gymwolf.EqualsUtils;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;

public class WorkoutExercise implements Serializable {
	public WorkoutExercise() {
		super();
	}
	
	private String id;
	private ExerciseExercise exercise;
    private ArrayList<Set> sets;

	public ExerciseExercise getExercise() {
		return exercise;
	}

	/**
	 * Adds up weight and reps over all sets and rounds the weight to a whole number. For example,
	 * set totals of 92.75 with 23 reps and a unit of "kg" give "93kg, 23 reps".
	 */
	public String getListItemWeightRepsText(UserData userData) {

        String weightTypeLetter = userData.getSettings().getWeightUnit();

        double totalWeight = 0;
        int numberOfReps = 0;
        for (Set set : getSets()) {
            totalWeight += set.getTotalWeight();
            numberOfReps += set.getNumberOfReps();
        }
        return
                Math.round(totalWeight) + weightTypeLetter + ", "
                        + numberOfReps + " reps";
	}

	public void setExercise(ExerciseExercise exercise) {
		this.exercise = exercise;
	}

	/**
	 * Expects exercise to be set, since the name is read from it without a null check.
	 */
	public String getListItemText() {
		return exercise.getName();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public ArrayList<Set> getSets() {
    	if(sets == null) {
    		sets = new ArrayList<Set>();
    	}
		return sets;
	}

	public void setSets(ArrayList<Set> sets) {
		this.sets = sets;
	}

    /**
     * Goes through getSets, so an entry with no sets serializes as "[]" instead of "null".
     */
    public String getSetsJson() {
        Gson gson = new Gson();
        return gson.toJson(getSets());
    }

    public void setSetsJson(String json) {
        Gson gson = new Gson();
        // The TypeToken keeps the generic element type, so Gson builds Set objects instead of
        // generic maps.
        ArrayList<Set> sets = gson.fromJson(json, new TypeToken<ArrayList<Set>>(){}.getType());
        setSets(sets);
    }

    @Override
    public String toString() {
        return "WorkoutExercise{" +
                "id='" + id + '\'' +
                ", exercise=" + exercise +
                ", sets=" + sets +
                '}';
    }

    /**
     * Two entries are equal only when their id, exercise and sets all match;
     * Workout.deleteExercise and equality of whole workouts both rely on this.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WorkoutExercise that = (WorkoutExercise) o;

        return EqualsUtils.equal(this.id, that.id) &&
                EqualsUtils.equal(this.exercise, that.exercise) &&
                EqualsUtils.equalCollections(this.sets, that.sets);
    }

    public static class Comparator implements java.util.Comparator<WorkoutExercise> {

        @Override
        public int compare(WorkoutExercise lhs, WorkoutExercise rhs) {
            // Compares the ids as locale-aware text, so "10" sorts before "9". Ids pass through
            // EqualsUtils.orEmpty before they are compared.
            return Collator.getInstance().compare(EqualsUtils.orEmpty(lhs.getId()), EqualsUtils.orEmpty(rhs.getId()));
        }
    }
}
