/*
 * Holds one exercise in JSON form through Gson. Fields marked @SerializedName map snake_case keys,
 * the rest use their own names, and the no-argument constructor lets Gson build an instance before
 * filling it. Descriptive data (names, steps, images) and cardio figures (duration, heart rate,
 * calories, incline, distance units) share the class, and no field is checked, so any reference
 * may be null and any int 0. equals and hashCode cover the same 25 fields, while
 * Exercise.Comparator orders instances by name alone.
 */
package com.alvevex.gymwolf.model;

import com.google.gson.annotations.SerializedName;
import com.alvevex.gymwolf.EqualsUtils;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;

public class Exercise extends MayBeError implements Serializable {

    @SerializedName("id")
    private String exerciseId; //exercises' id
    private String unsyncedExerciseId;
    @SerializedName("muscle_group_id")
    private int muscleGroupId;
    @SerializedName("muscle_group_name")
    private String muscleGroupName;
    @SerializedName("thumbnail_uri")
    private String thumbnailUri;
    @SerializedName("video_url")
    private String videoUrl;
    @SerializedName("muscle_group_original_name")
    private String muscleGroupOriginalName;
    @SerializedName("is_cardio")
    private String isCardio;
    private String name;
    private String description;
    private String translation;
    private String value;
    private String steps;
    private String warnings;
    private String tips;
    /**
     * Both lists are stored and returned by reference in the constructor, setters and getters, so
     * changing a returned list changes this exercise and its hashCode.
     */
    private ArrayList<UriLink> images;
    private ArrayList<UriLink> thumbnails;
    /**
     * A primitive like muscleGroupId, so it reads 0 whenever nothing sets it.
     */
    private int cardioExerciseId;
    private String exerciseName;
    private String duration;
    @SerializedName("heart_rate")
    private int heartRate;
    private int calories;
    private int incline;
    @SerializedName("distance_units")
    private String distanceUnits;

    @SerializedName("session_id")
    private String sessionID;

    /**
     * Leaves every reference field null and every int 0; Gson and callers that fill the object
     * through setters start from here.
     */
    public Exercise() {

    }

    /**
     * Assigns 23 of the 25 fields by position and leaves unsyncedExerciseId and sessionID null.
     * Many neighbouring parameters are Strings, so swapping two arguments still compiles and
     * quietly stores values in the wrong fields.
     */
    public Exercise(String exerciseId, int muscleGroupId, String muscleGroupName, String thumbnailUri, String videoUrl, String muscleGroupOriginalName, String isCardio, String name, String description, String translation, String value, String steps, String warnings, String tips, ArrayList<UriLink> images, ArrayList<UriLink> thumbnails, int cardioExerciseId, String exerciseName, String duration, int heartRate, int calories, int incline, String distanceUnits) {
        this.exerciseId = exerciseId;
        this.muscleGroupId = muscleGroupId;
        this.muscleGroupName = muscleGroupName;
        this.thumbnailUri = thumbnailUri;
        this.videoUrl = videoUrl;
        this.muscleGroupOriginalName = muscleGroupOriginalName;
        this.isCardio = isCardio;
        this.name = name;
        this.description = description;
        this.translation = translation;
        this.value = value;
        this.steps = steps;
        this.warnings = warnings;
        this.tips = tips;
        this.images = images;
        this.thumbnails = thumbnails;
        this.cardioExerciseId = cardioExerciseId;
        this.exerciseName = exerciseName;
        this.duration = duration;
        this.heartRate = heartRate;
        this.calories = calories;
        this.incline = incline;
        this.distanceUnits = distanceUnits;
    }


    public String getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public int getMuscleGroupId() {
        return muscleGroupId;
    }

    public void setMuscleGroupId(int muscleGroupId) {
        this.muscleGroupId = muscleGroupId;
    }

    public String getMuscleGroupName() {
        return muscleGroupName;
    }

    public void setMuscleGroupName(String muscleGroupName) {
        this.muscleGroupName = muscleGroupName;
    }

    public String getThumbnailUri() {
        return thumbnailUri;
    }

    public void setThumbnailUri(String thumbnailUri) {
        this.thumbnailUri = thumbnailUri;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getMuscleGroupOriginalName() {
        return muscleGroupOriginalName;
    }

    public void setMuscleGroupOriginalName(String muscleGroupOriginalName) {
        this.muscleGroupOriginalName = muscleGroupOriginalName;
    }

    public String getIsCardio() {
        return isCardio;
    }

    public void setIsCardio(String isCardio) {
        this.isCardio = isCardio;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getSteps() {
        return steps;
    }

    public void setSteps(String steps) {
        this.steps = steps;
    }

    public String getWarnings() {
        return warnings;
    }

    public void setWarnings(String warnings) {
        this.warnings = warnings;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public ArrayList<UriLink> getImages() {
        return images;
    }

    public void setImages(ArrayList<UriLink> images) {
        this.images = images;
    }

    public ArrayList<UriLink> getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(ArrayList<UriLink> thumbnails) {
        this.thumbnails = thumbnails;
    }

    public int getCardioExerciseId() {
        return cardioExerciseId;
    }

    public void setCardioExerciseId(int cardioExerciseId) {
        this.cardioExerciseId = cardioExerciseId;
    }

    public String getExerciseName() {
        return exerciseName;
    }

    public void setExerciseName(String exerciseName) {
        this.exerciseName = exerciseName;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public int getIncline() {
        return incline;
    }

    public void setIncline(int incline) {
        this.incline = incline;
    }

    public String getDistanceUnits() {
        return distanceUnits;
    }

    public void setDistanceUnits(String distanceUnits) {
        this.distanceUnits = distanceUnits;
    }

    public String getUnsyncedExerciseId() {
        return unsyncedExerciseId;
    }

    public void setUnsyncedExerciseId(String unsyncedExerciseId) {
        this.unsyncedExerciseId = unsyncedExerciseId;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    /**
     * Writes the same field as setSessionID, so whichever of the two runs last wins. A null
     * sessionId throws NullPointerException from toString.
     */
    public void setSessionId(SessionId sessionId) {
        this.sessionID = sessionId.toString();
    }

    @Override
    public String toString() {
        // Lists every field except sessionID. Unset references print as null, and the lists print
        // in ArrayList's bracketed form.
        return "Exercise{" +
                "exerciseId='" + exerciseId + '\'' +
                ", unsyncedExerciseId='" + unsyncedExerciseId + '\'' +
                ", muscleGroupId=" + muscleGroupId +
                ", muscleGroupName='" + muscleGroupName + '\'' +
                ", thumbnailUri='" + thumbnailUri + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", muscleGroupOriginalName='" + muscleGroupOriginalName + '\'' +
                ", isCardio='" + isCardio + '\'' +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", translation='" + translation + '\'' +
                ", value='" + value + '\'' +
                ", steps='" + steps + '\'' +
                ", warnings='" + warnings + '\'' +
                ", tips='" + tips + '\'' +
                ", images=" + images +
                ", thumbnails=" + thumbnails +
                ", cardioExerciseId=" + cardioExerciseId +
                ", exerciseName='" + exerciseName + '\'' +
                ", duration='" + duration + '\'' +
                ", heartRate=" + heartRate +
                ", calories=" + calories +
                ", incline=" + incline +
                ", distanceUnits='" + distanceUnits + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class through getClass(), so a subclass instance never equals a
        // plain Exercise, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        Exercise exercise = (Exercise) o;

        // The int comparisons run first, so a mismatch returns before any String or list
        // comparison. State inherited from MayBeError is not compared.
        if (muscleGroupId != exercise.muscleGroupId) return false;
        if (cardioExerciseId != exercise.cardioExerciseId) return false;
        if (heartRate != exercise.heartRate) return false;
        if (calories != exercise.calories) return false;
        if (incline != exercise.incline) return false;
        // Every reference field uses the same null-safe pattern: two nulls match, a null against a
        // value does not, and otherwise String or List equals decides.
        if (exerciseId != null ? !exerciseId.equals(exercise.exerciseId) : exercise.exerciseId != null)
            return false;
        if (unsyncedExerciseId != null ? !unsyncedExerciseId.equals(exercise.unsyncedExerciseId) : exercise.unsyncedExerciseId != null)
            return false;
        if (muscleGroupName != null ? !muscleGroupName.equals(exercise.muscleGroupName) : exercise.muscleGroupName != null)
            return false;
        if (thumbnailUri != null ? !thumbnailUri.equals(exercise.thumbnailUri) : exercise.thumbnailUri != null)
            return false;
        if (videoUrl != null ? !videoUrl.equals(exercise.videoUrl) : exercise.videoUrl != null)
            return false;
        if (muscleGroupOriginalName != null ? !muscleGroupOriginalName.equals(exercise.muscleGroupOriginalName) : exercise.muscleGroupOriginalName != null)
            return false;
        if (isCardio != null ? !isCardio.equals(exercise.isCardio) : exercise.isCardio != null)
            return false;
        if (name != null ? !name.equals(exercise.name) : exercise.name != null) return false;
        if (description != null ? !description.equals(exercise.description) : exercise.description != null)
            return false;
        if (translation != null ? !translation.equals(exercise.translation) : exercise.translation != null)
            return false;
        if (value != null ? !value.equals(exercise.value) : exercise.value != null) return false;
        if (steps != null ? !steps.equals(exercise.steps) : exercise.steps != null) return false;
        if (warnings != null ? !warnings.equals(exercise.warnings) : exercise.warnings != null)
            return false;
        if (tips != null ? !tips.equals(exercise.tips) : exercise.tips != null) return false;
        // ArrayList equals compares sizes and then elements in order using their own equals, so
        // the same links in a different order make two exercises unequal.
        if (images != null ? !images.equals(exercise.images) : exercise.images != null) return false;
        if (thumbnails != null ? !thumbnails.equals(exercise.thumbnails) : exercise.thumbnails != null)
            return false;
        if (exerciseName != null ? !exerciseName.equals(exercise.exerciseName) : exercise.exerciseName != null)
            return false;
        if (duration != null ? !duration.equals(exercise.duration) : exercise.duration != null)
            return false;
        if (distanceUnits != null ? !distanceUnits.equals(exercise.distanceUnits) : exercise.distanceUnits != null)
            return false;
        return sessionID != null ? sessionID.equals(exercise.sessionID) : exercise.sessionID == null;

    }

    @Override
    public int hashCode() {
        // Folds the same 25 fields that equals compares, so equal exercises always hash equally.
        // Each step multiplies the running value by 31 and adds the next field's hash, with null
        // counting as 0 and int overflow wrapping. An exercise whose fields are all null or 0
        // hashes to 0. Every field is mutable, so an instance must not change while it is stored
        // in a HashSet or used as a HashMap key.
        int result = exerciseId != null ? exerciseId.hashCode() : 0;
        result = 31 * result + (unsyncedExerciseId != null ? unsyncedExerciseId.hashCode() : 0);
        // Int fields are added as they are; for example, a running value of 2 followed by
        // muscleGroupId 5 gives 31*2+5 = 67.
        result = 31 * result + muscleGroupId;
        result = 31 * result + (muscleGroupName != null ? muscleGroupName.hashCode() : 0);
        result = 31 * result + (thumbnailUri != null ? thumbnailUri.hashCode() : 0);
        result = 31 * result + (videoUrl != null ? videoUrl.hashCode() : 0);
        result = 31 * result + (muscleGroupOriginalName != null ? muscleGroupOriginalName.hashCode() : 0);
        result = 31 * result + (isCardio != null ? isCardio.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (translation != null ? translation.hashCode() : 0);
        result = 31 * result + (value != null ? value.hashCode() : 0);
        result = 31 * result + (steps != null ? steps.hashCode() : 0);
        result = 31 * result + (warnings != null ? warnings.hashCode() : 0);
        result = 31 * result + (tips != null ? tips.hashCode() : 0);
        result = 31 * result + (images != null ? images.hashCode() : 0);
        result = 31 * result + (thumbnails != null ? thumbnails.hashCode() : 0);
        result = 31 * result + cardioExerciseId;
        result = 31 * result + (exerciseName != null ? exerciseName.hashCode() : 0);
        result = 31 * result + (duration != null ? duration.hashCode() : 0);
        result = 31 * result + heartRate;
        result = 31 * result + calories;
        result = 31 * result + incline;
        result = 31 * result + (distanceUnits != null ? distanceUnits.hashCode() : 0);
        result = 31 * result + (sessionID != null ? sessionID.hashCode() : 0);
        return result;
    }

    /**
     * Orders exercises by name using a Collator for the default locale, so the order follows that
     * locale's rules rather than raw char codes. No other field breaks ties, so two exercises with
     * the same name compare as 0 even when equals says they differ. A TreeSet built with this
     * comparator therefore keeps only one of them.
     */
    public static class Comparator implements java.util.Comparator<Exercise> {
        @Override
        public int compare(Exercise exercise1, Exercise exercise2) {
            // Both names pass through EqualsUtils.orEmpty before the comparison, and a Collator is
            // fetched on every call.
            return Collator.getInstance().compare(EqualsUtils.orEmpty(exercise1.getName()), EqualsUtils.orEmpty(exercise2.getName()));
        }
    }

}
