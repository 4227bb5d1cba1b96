package com.alvevex.gymwolf.data;

import android.database.CursorIndexOutOfBoundsException;

import com.alvevex.gymwolf.model.Exercise;
import com.alvevex.gymwolf.model.ExerciseGroup;

import java.util.ArrayList;

/**
 * Exercise data where all data partly from unsynced and partly from synced data is joined
 * together for the user to get the best information.
 */

public class JoinedExerciseData {

    /**
     * Static helpers only; never instantiated.
     */
    private JoinedExerciseData() {

    }

    /**
     * Returns exercise we are looking for, based on given exerciseId or unsyncedExerciseId.
     *
     * @param exerciseId        Id to be searched for. No restrict on exerciseId or unsyncedExerciseId.
     *                          Only one of two should be given at a time.
     * @param unsyncedExerciseId Id to be searched for. No restrict on exerciseId or unsyncedExerciseId.
     *                          Only one of two should be given at a time.
     * @return Found exercise.
     */
    public static Exercise getExercise(String exerciseId, String unsyncedExerciseId, String isCardio)
            throws CursorIndexOutOfBoundsException {
        // Both Java null and the text "null" mean there is no unsynced id, since ExerciseData
        // stores missing fields as "null". When both ids are given, the unsynced one wins.
        if (unsyncedExerciseId != null
                && !unsyncedExerciseId.equals("null")) {
            return UnsyncedExerciseData.getExerciseById(unsyncedExerciseId, isCardio);
        } else {
            return ExerciseData.getExerciseById(exerciseId, isCardio);
        }
    }

    /**
     * Takes group name as a argument to tell which to look at and returns name correct
     * information from joined data.
     *
     * @param groupName Name of a group of which we want to know.
     * @return Returns a new format exercise group where both old and new format exercises are joined.
     */
    public static ExerciseGroup getExerciseGroupByName(String groupName) {
        // The returned group's own list is extended in place. For an unknown name, ExerciseData
        // returns a blank group whose list is never set.
        ExerciseGroup result = ExerciseData.getExerciseGroupByName(groupName);
        ArrayList<Exercise> uExercises = UnsyncedExerciseData.getExercisesByGroupName(groupName);

        // Synced exercises come first and unsynced ones are appended after them. No duplicates are
        // removed.
        for (int i = 0; i < uExercises.size(); i++) {
            result.getExercises().add(uExercises.get(i));
        }
        return result;
    }

    /**
     * Takes string as a argument to tell which to look at and returns name correct
     * exercises matching given argument from joined data.
     *
     * @param searchString String that is being looked for.
     * @return Returns a ArrayList<Exercise> where both old and new format exercises are joined.
     * In other words all the exercises with names containing given search String.
     */
    public static ArrayList<Exercise> getExercisesBySearchString(String searchString) {
        ArrayList<Exercise> result = ExerciseData.getExercisesBySearchString(searchString);
        ArrayList<Exercise> uExercises = UnsyncedExerciseData.getExercisesBySearchString(searchString);
        // Same order as above: synced results first, then unsynced.
        for (int i = 0; i < uExercises.size(); i++) {
            result.add(uExercises.get(i));
        }
        return result;
    }

    /**
     * Works like getExercisesBySearchString, but returns only gym exercises.
     *
     * @param searchString String that is being looked for.
     * @return Returns a ArrayList<Exercise> where both old and new format exercises are joined.
     * In other words all the exercises with names containing given search String.
     */
    public static ArrayList<Exercise> getGymExercisesBySearchString(String searchString) {
        ArrayList<Exercise> result = ExerciseData.getGymExercisesBySearchString(searchString);
        ArrayList<Exercise> uExercises = UnsyncedExerciseData.getGymExercisesBySearchString(searchString);
        for (int i = 0; i < uExercises.size(); i++) {
            result.add(uExercises.get(i));
        }
        return result;
    }

    /**
     * Takes string as a argument to tell which to look at and returns name correct
     * exercises matching given argument from joined data.
     *
     * @param searchString  String that is being looked for.
     * @param groupOriginalName Name of the group inside which will be looked for.
     * @return Returns a ArrayList<Exercise> where both old and new format exercises are joined.
     * In other words all the exercises with names containing given search String.
     */
    public static ArrayList<Exercise> getExercisesBySearchStringAndGroup(String searchString,
                                                                         String groupOriginalName) {
        ArrayList<Exercise> result;
        ArrayList<Exercise> uExercises;

        // "All" is handled here because ExerciseData.getExercisesBySearchStringAndGroup would
        // treat it as a literal group name; a plain search covers every group. "Cardio" passes
        // through and is filtered by is_cardio further down.
        if (groupOriginalName.equals("All")) {
            result = ExerciseData.getExercisesBySearchString(searchString);
            uExercises = UnsyncedExerciseData.getExercisesBySearchString(searchString);
        } else {
            result = ExerciseData.getExercisesBySearchStringAndGroup(searchString,
                    groupOriginalName);
            uExercises = UnsyncedExerciseData.getExercisesBySearchStringAndGroup(searchString,
                    groupOriginalName);
        }
        for (int i = 0; i < uExercises.size(); i++) {
            result.add(uExercises.get(i));
        }
        return result;
    }

}
