/*
 * Serializable cardio exercise entry within a workout, read from JSON by Gson. Every measurement
 * is kept as a raw string, so nothing is parsed or validated here. Fields without @SerializedName
 * use their own Java names as JSON keys: value, duration, distance, calories and incline. The
 * class uses name and exerciseName as two separate fields read from the keys name and
 * exercise_name. Equality covers every field, so two entries for the same exercise with different
 * ids or readings are not equal.
 */
package com.alvevex.gymwolf.model;

import com.google.gson.annotations.SerializedName;
import com.alvevex.gymwolf.EqualsUtils;

import java.io.Serializable;

public class CardioWorkoutExercise implements Serializable {
    /**
     * The entry's own id, taken from the id key; it is separate from cardioExerciseId, which comes
     * from cardio_exercise_id.
     */
    @SerializedName("id")
    private String cardioWorkoutExerciseId;

    @SerializedName("cardio_exercise_id")
    private String cardioExerciseId;

    private String name;

    @SerializedName("exercise_name")
    private String exerciseName;

    private String value;

    private String duration;

    private String distance;

    /**
     * Read from heart_rate; like the other readings it is stored exactly as received.
     */
    @SerializedName("heart_rate")
    private String heartRate;

    private String calories;

    private String incline;

    /**
     * Units for distance, read from distance_units; no conversion is applied to distance here.
     */
    @SerializedName("distance_units")
    private String distanceUnits;

    /**
     * Each getter and setter below reads or writes one field as given, with no trimming, parsing
     * or checks.
     */
    public String getCardioWorkoutExerciseId() {
        return cardioWorkoutExerciseId;
    }

    public void setCardioWorkoutExerciseId(String cardioWorkoutExerciseId) {
        this.cardioWorkoutExerciseId = cardioWorkoutExerciseId;
    }

    public String getCardioExerciseId() {
        return cardioExerciseId;
    }

    public void setCardioExerciseId(String cardioExerciseId) {
        this.cardioExerciseId = cardioExerciseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExerciseName() {
        return exerciseName;
    }

    public void setExerciseName(String exerciseName) {
        this.exerciseName = exerciseName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(String heartRate) {
        this.heartRate = heartRate;
    }

    public String getCalories() {
        return calories;
    }

    public void setCalories(String calories) {
        this.calories = calories;
    }

    public String getIncline() {
        return incline;
    }

    public void setIncline(String incline) {
        this.incline = incline;
    }

    public String getDistanceUnits() {
        return distanceUnits;
    }

    public void setDistanceUnits(String distanceUnits) {
        this.distanceUnits = distanceUnits;
    }

    @Override
    public String toString() {
        // Every field except cardioExerciseId is printed in single quotes.
        return "CardioWorkoutExercise{" +
                "cardioWorkoutExerciseId='" + cardioWorkoutExerciseId + '\'' +
                ", cardioExerciseId=" + cardioExerciseId +
                ", name='" + name + '\'' +
                ", exerciseName='" + exerciseName + '\'' +
                ", value='" + value + '\'' +
                ", duration='" + duration + '\'' +
                ", distance='" + distance + '\'' +
                ", heartRate='" + heartRate + '\'' +
                ", calories='" + calories + '\'' +
                ", incline='" + incline + '\'' +
                ", distanceUnits='" + distanceUnits + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, so instances of subclasses never compare equal to this
        // one.
        if (getClass() != o.getClass()) return false;
        CardioWorkoutExercise that = (CardioWorkoutExercise) o;
        // All eleven fields are compared with EqualsUtils.equal, including both ids.
        return EqualsUtils.equal(cardioWorkoutExerciseId, that.cardioWorkoutExerciseId) &&
                EqualsUtils.equal(cardioExerciseId, that.cardioExerciseId) &&
                EqualsUtils.equal(name, that.name) &&
                EqualsUtils.equal(exerciseName, that.exerciseName) &&
                EqualsUtils.equal(value, that.value) &&
                EqualsUtils.equal(duration, that.duration) &&
                EqualsUtils.equal(distance, that.distance) &&
                EqualsUtils.equal(heartRate, that.heartRate) &&
                EqualsUtils.equal(calories, that.calories) &&
                EqualsUtils.equal(incline, that.incline) &&
                EqualsUtils.equal(distanceUnits, that.distanceUnits);
    }
}
