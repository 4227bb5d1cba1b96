/*
 * Carries a list of workouts together with a modified string. The setter accepts only an
 * ArrayList, while the getter returns the list as a List.
 */
package com.alvevex.gymwolf.model;

import java.util.ArrayList;
import java.util.List;

public class WorkoutListResult extends MayBeError {
	
	private List<Workout> workouts;
	private String modified;
	
	public WorkoutListResult(List<Workout> workouts) {
		this.workouts = workouts;
	}
	
	public WorkoutListResult() {
	}
	
	
	public List<Workout> getWorkouts() {
		return workouts;
	}
	public void setWorkouts(ArrayList<Workout> workouts) {
		this.workouts = workouts;
	}
	public String getModified() {
		return modified;
	}
	public void setModified(String modified) {
		this.modified = modified;
	}
}
