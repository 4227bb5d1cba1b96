/*
 * Stores and queries Exercise rows in the SQLite table tbl_unsynced_exercise. Every method gets
 * its own handle from DatabaseProvider. All methods except getGymExercisesBySearchString are
 * static synchronized, so they run one at a time on the class lock. Writes go through addExercise
 * and removeExercise, and every read hands each cursor row to ExerciseData.getExercise to build
 * the Exercise. exerciseSyncNeeded reports whether the table holds any row at all.
 */
package com.alvevex.gymwolf.data;

import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.alvevex.gymwolf.DatabaseProvider;
import com.alvevex.gymwolf.model.Exercise;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class UnsyncedExerciseData {

    /**
     * Inserts one exercise and returns true. It returns false when the insert breaks a table
     * constraint, in which case the transaction is not marked successful and nothing is written.
     */
    public static synchronized boolean addExercise(Exercise exercise) {
        ISQLiteDatabase db = DatabaseProvider.getWritableDb();
        // The sixteen placeholders fill the columns by position, so this statement relies on the
        // table having exactly sixteen columns in this order.
        SQLiteStatement statement = db.compileStatement("INSERT INTO tbl_unsynced_exercise VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
        db.beginTransaction();
        try {
            // Parameter 1 is never bound, so after clearBindings it goes in as SQL NULL and the
            // table's own definition decides that column's value; binding starts at 2.
            statement.clearBindings();
            statement.bindLong(2, exercise.getMuscleGroupId());
            // bindString does not accept null, so each missing text field is stored as the literal
            // string "null". Readers get that text back, not SQL NULL.
            statement.bindString(3, exercise.getMuscleGroupName() == null ? "null" : exercise.getMuscleGroupName());
            statement.bindString(4, exercise.getMuscleGroupOriginalName() == null ? "null" : exercise.getMuscleGroupOriginalName());
            statement.bindString(5, exercise.getThumbnailUri() == null ? "null" : exercise.getThumbnailUri());
            statement.bindString(6, exercise.getVideoUrl() == null ? "null" : exercise.getVideoUrl());
            statement.bindString(7, exercise.getIsCardio() == null ? "null" : exercise.getIsCardio());
            statement.bindString(8, exercise.getName() == null ? "null" : exercise.getName());
            statement.bindString(9, exercise.getDescription() == null ? "null" : exercise.getDescription());
            statement.bindString(10, exercise.getTranslation() == null ? "null" : exercise.getTranslation());
            statement.bindString(11, exercise.getValue() == null ? "null" : exercise.getValue());
            statement.bindString(12, exercise.getSteps() == null ? "null" : exercise.getSteps());
            statement.bindString(13, exercise.getTips() == null ? "null" : exercise.getTips());
            statement.bindString(14, exercise.getWarnings() == null ? "null" : exercise.getWarnings());
            // Each image and thumbnail list is turned into one string by
            // SQLUtils.convertArrayToString; a null result is stored as "null" like the other
            // fields.
            statement.bindString(15, SQLUtils.convertArrayToString(exercise.getImages()) == null ? "null" : SQLUtils.convertArrayToString(exercise.getImages()));
            statement.bindString(16, SQLUtils.convertArrayToString(exercise.getThumbnails()) == null ? "null" : SQLUtils.convertArrayToString(exercise.getThumbnails()));

            statement.execute();

            db.setTransactionSuccessful();
        } catch(SQLiteConstraintException e) {
            // Entry already inserted
            return false;
        } finally {
            // Runs on both paths. After a constraint failure setTransactionSuccessful was skipped,
            // so endTransaction rolls the insert back, and the false from the catch block is
            // returned only after this cleanup.
            db.endTransaction();
            statement.close();
            db.close();
        }

        return true;
    }

    /**
     * Deletes the row whose unsynced_exercise_id equals the exercise's id; an id with no matching
     * row deletes nothing.
     */
    public static synchronized void removeExercise(Exercise exercise) {
        ISQLiteDatabase db = DatabaseProvider.getReadableDb();
        db.delete("tbl_unsynced_exercise", "unsynced_exercise_id=?", new String[]{exercise.getUnsyncedExerciseId()});
        db.close();
    }

    /**
     * Returns every row in whatever order SQLite yields them, since there is no ORDER BY; an empty
     * table gives an empty list.
     */
    public static synchronized ArrayList<Exercise> getExercises() {

        ISQLiteDatabase db = DatabaseProvider.getReadableDb();
        ArrayList<Exercise> unsyncedExercises = new ArrayList<>();
        Exercise exercise;
        Cursor cursor;
        final String SELECT_ALL = "SELECT * FROM tbl_unsynced_exercise";

        cursor = db.rawQuery(SELECT_ALL, null);

        // moveToFirst is false for an empty result, which skips the loop. Otherwise the do-while
        // reads the current row before advancing, so the first row is not lost.
        if (cursor.moveToFirst()) {
            do {
                exercise = ExerciseData.getExercise(cursor);
                unsyncedExercises.add(exercise);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return unsyncedExercises;
    }

    /**
     * Filters on an exact muscle_group_original_name, with two reserved values: "All" drops the
     * filter and "Cardio" selects rows whose is_cardio text is '1'. muscleGroupName must not be
     * null, because equals is called on it.
     */
    public static synchronized ArrayList<Exercise> getExercisesByGroupName(String muscleGroupName) {

        ISQLiteDatabase db = DatabaseProvider.getReadableDb();
        ArrayList<Exercise> unsyncedExercises = new ArrayList<>();
        Exercise exercise;
        Cursor cursor;
        String SELECT_EXERCISES_BY_GROUP_NAME = "SELECT * FROM tbl_unsynced_exercise WHERE muscle_group_original_name = ?";
        String[] selectionArgs = new String[]{muscleGroupName};

        // selectionArgs is cleared together with the query so the argument count matches the
        // placeholders, of which there are none here.
        if(muscleGroupName.equals("All")) {
            SELECT_EXERCISES_BY_GROUP_NAME = "SELECT * FROM tbl_unsynced_exercise";
            selectionArgs = null;
        }

        // is_cardio is compared as the text '1', so a group actually stored under the name
        // "Cardio" is never matched by name.
        if(muscleGroupName.equals("Cardio")) {
            SELECT_EXERCISES_BY_GROUP_NAME = "SELECT * FROM tbl_unsynced_exercise WHERE is_cardio = '1'";
            selectionArgs = null;
        }

        cursor = db.rawQuery(SELECT_EXERCISES_BY_GROUP_NAME, selectionArgs);

        if (cursor.moveToFirst()) {
            do {
                exercise = ExerciseData.getExercise(cursor);
                unsyncedExercises.add(exercise);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return unsyncedExercises;
    }

    /**
     * Looks up one row by unsynced_exercise_id. When isCardio is given, for example "1", the row's
     * is_cardio must also equal it; a null isCardio means no cardio filter.
     */
    public static synchronized Exercise getExerciseById(String exerciseId, @Nullable String isCardio) throws CursorIndexOutOfBoundsException {

        ISQLiteDatabase db = DatabaseProvider.getReadableDb();
        Log.d(ExerciseData.TAG, "getUnsyncedExerciseById, unsyncedId: " + exerciseId);

        Cursor cursor;
        String SELECT_EXERCISE_BY_ID = "SELECT * FROM tbl_unsynced_exercise WHERE unsynced_exercise_id = ?";
        String[] selectionArgs = new String[]{String.valueOf(exerciseId)};

        if (isCardio != null) {
            SELECT_EXERCISE_BY_ID += " AND is_cardio = ?";
            selectionArgs = new String[]{String.valueOf(exerciseId), isCardio};
        }

        cursor = db.rawQuery(SELECT_EXERCISE_BY_ID, selectionArgs);

        // The result of moveToFirst is not checked, so when nothing matches, the cursor reaches
        // ExerciseData.getExercise still before its first row; callers must handle the declared
        // CursorIndexOutOfBoundsException.
        if (cursor != null) {
            cursor.moveToFirst();
        }

        // The finally block closes the cursor through SQLUtils.closeCursor after getExercise has
        // read it, whether it returns or throws.
        try {
            return ExerciseData.getExercise(cursor);
        } finally {
            SQLUtils.closeCursor(cursor);
        }
    }

    /**
     * COUNT(*) without grouping yields exactly one row. A count of 3 gives true and a count of 0
     * gives false.
     */
    public static synchronized boolean exerciseSyncNeeded() {
        ISQLiteDatabase db = DatabaseProvider.getReadableDb();
        Cursor cursor;
        final String SELECT_COUNT = "SELECT COUNT(*) FROM tbl_unsynced_exercise";

        cursor = db.rawQuery(SELECT_COUNT, null);

        if (cursor.moveToFirst()) {
            if(cursor.getInt(0) <= 0) {
                cursor.close();
                db.close();
                // return false if query result is <= 0
                return false;
            } else {
                cursor.close();
                db.close();
                // return true if query result > 0
                return true;
            }
        }

        // Reached only if the count query returned no row, which is treated as nothing to sync.
        cursor.close();
        db.close();
        return false;
    }

    /**
     * Matches substrings of name: the term is wrapped in %, so "Press" matches "Bench Press". A %
     * or _ inside the term acts as a wildcard, and an empty term matches every row whose name is
     * not SQL NULL.
     */
    public static synchronized ArrayList<Exercise> getExercisesBySearchString(String searchString) {

        ISQLiteDatabase db = DatabaseProvider.getReadableDb();
        ArrayList<Exercise> unsyncedExercises = new ArrayList<>();
        Exercise exercise;
        Cursor cursor;
        final String SELECT_EXERCISES_BY_SEARCH_STRING = "SELECT * FROM tbl_unsynced_exercise WHERE name LIKE ?";

        cursor = db.rawQuery(SELECT_EXERCISES_BY_SEARCH_STRING, new String[]{"%" + searchString + "%"});

        if (cursor.moveToFirst()) {
            do {
                exercise = ExerciseData.getExercise(cursor);
                unsyncedExercises.add(exercise);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return unsyncedExercises;
    }

    /**
     * Same substring search as getExercisesBySearchString, but keeps only rows whose is_cardio
     * text is '0'. Rows holding "null" or any other value there are left out.
     */
    public static ArrayList<Exercise> getGymExercisesBySearchString(String searchString) {
        ISQLiteDatabase db = DatabaseProvider.getReadableDb();
        ArrayList<Exercise> exerciseList = new ArrayList<>();
        Exercise exercise;
        Cursor cursor;
        final String SELECT_EXERCISES_BY_SEARCH_STRING = "SELECT * FROM tbl_unsynced_exercise WHERE name LIKE ? AND is_cardio = '0'";

        cursor = db.rawQuery(SELECT_EXERCISES_BY_SEARCH_STRING, new String[]{"%" + searchString + "%"});

        if (cursor.moveToFirst()) {
            do {
                exercise = ExerciseData.getExercise(cursor);
                exerciseList.add(exercise);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return exerciseList;

    }

    /**
     * Combines the substring search with an exact muscle_group_original_name match, and "Cardio"
     * swaps the group test for is_cardio = '1'. Unlike getExercisesByGroupName there is no "All"
     * case, so "All" only matches a group stored under that name.
     */
    public static synchronized ArrayList<Exercise> getExercisesBySearchStringAndGroup(String searchString, String muscleGroupOriginalName) {

        ISQLiteDatabase db = DatabaseProvider.getReadableDb();
        ArrayList<Exercise> unsyncedExercises = new ArrayList<>();
        Exercise exercise;
        Cursor cursor;
        String SELECT_EXERCISES_BY_SEARCH_STRING_AND_GROUP_NAME = "SELECT * FROM tbl_unsynced_exercise WHERE name LIKE ? AND muscle_group_original_name = ?";
        String[] selectionArgs = new String[]{"%" + searchString + "%", muscleGroupOriginalName};

        // The argument array shrinks to one element to match the single placeholder left in the
        // query.
        if(muscleGroupOriginalName.equals("Cardio")) {
            SELECT_EXERCISES_BY_SEARCH_STRING_AND_GROUP_NAME = "SELECT * FROM tbl_unsynced_exercise WHERE name LIKE ? AND is_cardio = '1'";
            selectionArgs = new String[]{"%" + searchString + "%"};
        }

        cursor = db.rawQuery(SELECT_EXERCISES_BY_SEARCH_STRING_AND_GROUP_NAME, selectionArgs);

        if (cursor.moveToFirst()) {
            do {
                exercise = ExerciseData.getExercise(cursor);
                unsyncedExercises.add(exercise);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return unsyncedExercises;
    }

}
