package com.alvevex.gymwolf.data;

import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.alvevex.gymwolf.DatabaseProvider;
import com.alvevex.gymwolf.connectionAdapters.CallCaching;
import com.alvevex.gymwolf.model.Exercise;
import com.alvevex.gymwolf.model.ExerciseGroup;
import com.alvevex.gymwolf.model.ExercisesResult;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

/**
 * Exercise data storage class.
 */

public class ExerciseData implements CallCaching.ReplaceInDb<Exercise>,
        CallCaching.SaveToDb<Exercise> {

    public static final String TAG = "ExerciseData";

    /**
     * When called, will update exercises table.
     */
    public synchronized static void updateExercises() {
        ISQLiteDatabase db = DatabaseProvider.getReadableDb();
        Log.d(TAG, "Exercise update");
        SQLDatabase.updateExercisesTable(db);
        db.close();
    }

    /**
     * Saves given exercise into app database.
     *
     * @param e exercise to be saved.
     */
    public synchronized static void addExercise(Exercise e) {
        ISQLiteDatabase db = DatabaseProvider.getWritableDb();
        // Positional insert with no column list. The 16 placeholders must match the column count
        // and order of tbl_exercise. The bind indexes below define that mapping, from 1
        // exercise_id to 16 thumbnails, as getExercise reads them back. bindAddExercises repeats
        // this statement and must change with it.
        SQLiteStatement statement = db.compileStatement("INSERT INTO tbl_exercise " +
                "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");

        db.beginTransaction();
        statement.clearBindings();
        statement.bindString(1, e.getExerciseId());
        statement.bindLong(2, e.getMuscleGroupId());
        // bindString rejects null, so missing fields are stored as the text "null", not SQL NULL.
        // getExercise hands that text back. exerciseId is bound unguarded and must be non-null.
        statement.bindString(3, e.getMuscleGroupName() == null
                ? "null" : e.getMuscleGroupName());
        statement.bindString(4, e.getMuscleGroupOriginalName() == null
                ? "null" : e.getMuscleGroupOriginalName());
        statement.bindString(5, e.getThumbnailUri() == null
                ? "null" : e.getThumbnailUri());
        statement.bindString(6, e.getVideoUrl() == null
                ? "null" : e.getVideoUrl());
        statement.bindString(7, e.getIsCardio() == null
                ? "null" : e.getIsCardio());
        statement.bindString(8, e.getName() == null
                ? "null" : e.getName());
        statement.bindString(9, e.getDescription() == null
                ? "null" : e.getDescription());
        statement.bindString(10, e.getTranslation() == null
                ? "null" : e.getTranslation());
        statement.bindString(11, e.getValue() == null
                ? "null" : e.getValue());
        statement.bindString(12, e.getSteps() == null
                ? "null" : e.getSteps());
        statement.bindString(13, e.getTips() == null
                ? "null" : e.getTips());
        statement.bindString(14, e.getWarnings() == null
                ? "null" : e.getWarnings());
        statement.bindString(15, SQLUtils.convertArrayToString(e.getImages()) == null
                ? "null" : SQLUtils.convertArrayToString(e.getImages()));
        statement.bindString(16, SQLUtils.convertArrayToString(e.getThumbnails()) == null
                ? "null" : SQLUtils.convertArrayToString(e.getThumbnails()));
        statement.execute();
        db.setTransactionSuccessful();
        db.endTransaction();
        statement.close();
        db.close();
    }

    /**
     * Collects all information about given exercise array into exercises table.
     *
     * @param exercises Array of exercise objects from which needed data is taken from.
     */
    private static void bindAddExercises(ArrayList<Exercise> exercises, ISQLiteDatabase db) {
        // The caller owns db and its outer transaction, and this method never closes the
        // connection. Its own transaction runs nested inside the one addAllExercises has begun.
        SQLiteStatement statement = db.compileStatement("INSERT INTO tbl_exercise " +
                "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");

        db.beginTransaction();
        // exercises must be non-null. An empty list inserts nothing.
        for (int i = 0; i < exercises.size(); i++) {
            statement.clearBindings();
            statement.bindString(1, exercises.get(i).getExerciseId());
            statement.bindLong(2, exercises.get(i).getMuscleGroupId());
            statement.bindString(3, exercises.get(i).getMuscleGroupName() == null
                    ? "null" : exercises.get(i).getMuscleGroupName());
            statement.bindString(4, exercises.get(i).getMuscleGroupOriginalName() == null
                    ? "null" : exercises.get(i).getMuscleGroupOriginalName());
            statement.bindString(5, exercises.get(i).getThumbnailUri() == null
                    ? "null" : exercises.get(i).getThumbnailUri());
            statement.bindString(6, exercises.get(i).getVideoUrl() == null
                    ? "null" : exercises.get(i).getVideoUrl());
            statement.bindString(7, exercises.get(i).getIsCardio() == null
                    ? "null" : exercises.get(i).getIsCardio());
            statement.bindString(8, exercises.get(i).getName() == null
                    ? "null" : exercises.get(i).getName());
            statement.bindString(9, exercises.get(i).getDescription() == null
                    ? "null" : exercises.get(i).getDescription());
            statement.bindString(10, exercises.get(i).getTranslation() == null
                    ? "null" : exercises.get(i).getTranslation());
            statement.bindString(11, exercises.get(i).getValue() == null
                    ? "null" : exercises.get(i).getValue());
            statement.bindString(12, exercises.get(i).getSteps() == null
                    ? "null" : exercises.get(i).getSteps());
            statement.bindString(13, exercises.get(i).getTips() == null
                    ? "null" : exercises.get(i).getTips());
            statement.bindString(14, exercises.get(i).getWarnings() == null
                    ? "null" : exercises.get(i).getWarnings());
            statement.bindString(15, SQLUtils.convertArrayToString(exercises.get(i).getImages()) == null
                    ? "null" : SQLUtils.convertArrayToString(exercises.get(i).getImages()));
            statement.bindString(16, SQLUtils.convertArrayToString(exercises.get(i).getThumbnails()) == null
                    ? "null" : SQLUtils.convertArrayToString(exercises.get(i).getThumbnails()));
            statement.execute();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        statement.close();
    }

    /**
     * Returns exercise with given id from exercise table.
     *
     * @param exerciseId id of a excercise.
     * @return Exercise object from SQLiteDatabase.
     * @throws CursorIndexOutOfBoundsException In case there was no exercise by given id.
     */
    public synchronized static Exercise getExerciseById(String exerciseId, @Nullable String isCardio)
            throws CursorIndexOutOfBoundsException {
        ISQLiteDatabase db = DatabaseProvider.getReadableDb();

        Log.d(TAG, "getExerciseById, exeicseId: " + exerciseId);
        String query = "SELECT * FROM tbl_exercise WHERE exercise_id = ?";
        query = isCardio != null ? query + " AND is_cardio = ?" : query;
        // Argument order must follow the placeholders. String.valueOf turns a null id into the
        // text "null" instead of binding null.
        String[] args = isCardio != null
                ? new String[]{String.valueOf(exerciseId), isCardio}
                : new String[]{String.valueOf(exerciseId)};
        Cursor cursor = db.rawQuery(query, args);
        // If no row matches, the cursor stays before the first row and getExercise throws
        // CursorIndexOutOfBoundsException, as the method declares.
        if (cursor != null) cursor.moveToFirst();

        try {
            return getExercise(cursor);
        } finally {
            SQLUtils.closeCursor(cursor);
            db.close();
        }
    }

    /**
     * Returns cardio exercise with given name.
     *
     * @param name Name of the exercise that is being looked for.
     * @return Returns correct exercise. If there was no exercise with such name in
     * the database will return null.
     */
    public synchronized static Exercise getCardioExerciseByName(String name) {
        ISQLiteDatabase db = DatabaseProvider.getReadableDb();

        Log.d(TAG, name);
        // COLLATE NOCASE folds only ASCII letters, so names whose non-ASCII letters differ in case
        // do not match.
        Cursor cursor = db.rawQuery("SELECT * FROM tbl_exercise " +
                "WHERE name = ? COLLATE NOCASE", new String[]{String.valueOf(name)});

        Exercise resultExercise = null;
        if (cursor.moveToFirst()) {
            // Column 0 is the first inserted column, exercise_id. The row is used only when that
            // column reads as a positive integer; otherwise null is returned. Only the first
            // case-insensitive name match is looked at.
            if (cursor.getInt(0) > 0) {
                resultExercise = getExercise(cursor);
            }
        }
        cursor.close();
        db.close();
        return resultExercise;
    }

    /**
     * Returns exerciseId of the exercise with given name.
     *
     * @param name Name of the exercise that is looked for.
     * @return id of given exercise. Will return null if there was no such exercise.
     */
    public synchronized static String getExerciseIdByName(String name) {
        ISQLiteDatabase db = DatabaseProvider.getReadableDb();

        Log.d(TAG, name);
        String exerciseId = null;
        Cursor cursor = db.rawQuery("SELECT * FROM tbl_exercise " +
                "WHERE name = ? COLLATE NOCASE", new String[]{String.valueOf(name)});

        if (cursor == null) {
            throw new RuntimeException("No, no such name");
        }

        // With no match, moveToFirst is false and null is returned. If several rows share a name
        // case-insensitively, only the first one's id is returned.
        if (cursor.moveToFirst()) {
            if (cursor.getCount() == 0) {
                throw new RuntimeException("No, no data there");
            }
            if (cursor.getInt(0) > 0) {
                exerciseId = cursor.getString(cursor.getColumnIndex("exercise_id"));
            }
        }

        cursor.close();
        db.close();
        return exerciseId;
    }

    /**
     * Returns all exercises that belong to a group with given id.
     *
     * @param groupId id of a exercise group which exercises are looked for.
     * @return Array list of all exercises that belong to group with given id.
     */
    public synchronized static ArrayList<Exercise> getExercisesByGroupId(long groupId) {
        ISQLiteDatabase db = DatabaseProvider.getReadableDb();
        ArrayList<Exercise> exercises = new ArrayList<>();
        // groupId is a long, so concatenating it yields only digits and an optional sign.
        Cursor cursor = db.rawQuery("SELECT * FROM tbl_exercise " +
                "WHERE muscle_group_id = " + groupId, null);

        // An empty result gives an empty list, never null.
        if (cursor.moveToFirst()) {
            do {
                exercises.add(getExercise(cursor));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return exercises;
    }

    /**
     * Returns all exercises from given group name.
     *
     * @param groupName Name of the group from which exercises are looked for.
     * @return List of exercises that are in given groupName.
     */
    public synchronized static ArrayList<Exercise> getExercisesByGroupName(String groupName) {
        ISQLiteDatabase db = DatabaseProvider.getReadableDb();
        ArrayList<Exercise> exercises = new ArrayList<>();
        String query;
        String[] args = null;
        // "All" and "Cardio" are reserved. "All" returns every row, and "Cardio" filters on
        // is_cardio instead of the group name. Any other value must equal
        // muscle_group_original_name exactly. groupName must be non-null.
        if (groupName.equals("All")) {
            query = "SELECT * FROM tbl_exercise";
        } else if (groupName.equals("Cardio")) {
            // is_cardio is written with bindString, so it is compared against the quoted text '1'.
            query = "SELECT * FROM tbl_exercise WHERE is_cardio = '1'";
        } else {
            query = "SELECT * FROM tbl_exercise " +
                    "WHERE muscle_group_original_name = ?";
            args = new String[]{groupName};
        }
        Cursor cursor = db.rawQuery(query, args);

        if (cursor.moveToFirst()) {
            do {
                exercises.add(getExercise(cursor));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return exercises;
    }

    /**
     * Returns gym or cardio exercises depending on the given is_cardio.
     *
     * @param isCardio Depending of weather its 1 or 0, gym or cardio exercises will be displayed.
     * @return List of exercises depending of given value.
     */
    public synchronized static ArrayList<Exercise> getExercisesByIsCardio(long isCardio) {
        ISQLiteDatabase db = DatabaseProvider.getReadableDb();
        ArrayList<Exercise> exercises = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM tbl_exercise " +
                "WHERE is_cardio = " + isCardio, null);

        if (cursor.moveToFirst()) {
            do {
                exercises.add(getExercise(cursor));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return exercises;
    }

    /**
     * Returns all exercises that contain given string in their name.
     *
     * @param searchString String that gets searched in name of exercise.
     * @return List of exercises that match given requirements.
     */
    public synchronized static ArrayList<Exercise> getExercisesBySearchString(String searchString) {
        ISQLiteDatabase db = DatabaseProvider.getReadableDb();
        ArrayList<Exercise> exercises = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM tbl_exercise " +
                "WHERE name LIKE ?", new String[]{"%" + searchString + "%"});

        if (cursor.moveToFirst()) {
            do {
                exercises.add(getExercise(cursor));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return exercises;
    }

    /**
     * Returns all exercises that contain given string in their name only on given category.
     *
     * @param searchString   String that gets searched in name of exercise.
     * @param groupOriginalName Group name in standard which to look at.
     * @return List of exercises that match given requirements.
     */
    public synchronized static ArrayList<Exercise> getExercisesBySearchStringAndGroup(
            String searchString, String groupOriginalName) {
        ISQLiteDatabase db = DatabaseProvider.getReadableDb();
        ArrayList<Exercise> exercises = new ArrayList<>();
        String query;
        String[] args;
        // Only "Cardio" is special here; "All" would be matched as a literal group name.
        // JoinedExerciseData therefore routes "All" to getExercisesBySearchString instead.
        if (groupOriginalName.equals("Cardio")) {
            query = "SELECT * FROM tbl_exercise WHERE name LIKE ? AND is_cardio = '1'";
            args = new String[]{"%" + searchString + "%"};
        } else {
            query = "SELECT * FROM tbl_exercise WHERE name LIKE ? AND muscle_group_original_name = ?";
            args = new String[]{"%" + searchString + "%", groupOriginalName};
        }
        Cursor cursor = db.rawQuery(query, args);

        if (cursor.moveToFirst()) {
            do {
                exercises.add(getExercise(cursor));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return exercises;
    }

    /**
     * Returns all gym exercises that have the given searchString in the name of the exercise.
     *
     * @param searchString searchString to search for in exercise name
     * @return List of gym exercises that have given searchString in the name of the exercise.
     */
    public synchronized static ArrayList<Exercise> getGymExercisesBySearchString(String searchString) {
        ISQLiteDatabase sqLiteDatabase = DatabaseProvider.getReadableDb();
        ArrayList<Exercise> exercises = new ArrayList<>();
        // is_cardio '0' marks gym exercises, the counterpart of the '1' used for cardio.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM tbl_exercise WHERE name LIKE ? AND is_cardio = '0'",
                new String[]{"%" + searchString + "%"});
        if (cursor.moveToFirst()) {
            do {
                exercises.add(getExercise(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        sqLiteDatabase.close();
        return exercises;
    }

    /**
     * Builds an Exercise object from the cursor's current row.
     *
     * @param cursor Cursor that points to correct exercise in app database.
     * @return Exercise object from cursor.
     * @apiNote Does not close cursor.
     */
    public static Exercise getExercise(Cursor cursor) {
        Exercise exercise = new Exercise();

        // There is either unsyncedExerciseId or exerciseId, so if else
        if (cursor.getColumnIndex("unsynced_exercise_id") != -1) {
            // getColumnIndex returns -1 when the cursor lacks a column. So the table the cursor
            // came from decides which of the two ids gets set, and the other stays unset.
            exercise.setUnsyncedExerciseId(cursor.getString(cursor.getColumnIndex("unsynced_exercise_id")));
        } else {
            exercise.setExerciseId(cursor.getString(cursor.getColumnIndex("exercise_id")));
        }

        exercise.setMuscleGroupId(cursor.getInt(cursor.getColumnIndex("muscle_group_id")));
        // Fields saved as the text "null" come back as "null" strings, not Java null.
        exercise.setMuscleGroupName(cursor.getString(cursor.getColumnIndex("muscle_group_name")));
        exercise.setMuscleGroupOriginalName(cursor.getString(cursor.getColumnIndex("muscle_group_original_name")));
        exercise.setThumbnailUri(cursor.getString(cursor.getColumnIndex("thumbnail_uri")));
        exercise.setVideoUrl(cursor.getString(cursor.getColumnIndex("video_url")));
        exercise.setIsCardio(cursor.getString(cursor.getColumnIndex("is_cardio")));
        exercise.setName(cursor.getString(cursor.getColumnIndex("name")));
        exercise.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        exercise.setTranslation(cursor.getString(cursor.getColumnIndex("translation")));
        exercise.setValue(cursor.getString(cursor.getColumnIndex("value")));
        exercise.setSteps(cursor.getString(cursor.getColumnIndex("steps")));
        exercise.setTips(cursor.getString(cursor.getColumnIndex("tips")));
        exercise.setWarnings(cursor.getString(cursor.getColumnIndex("warnings")));
        // Reverses the convertArrayToString applied on insert.
        exercise.setImages(SQLUtils.convertStringToArray(cursor.getString(cursor.getColumnIndex("images"))));
        exercise.setThumbnails(SQLUtils.convertStringToArray(cursor.getString(cursor.getColumnIndex("thumbnails"))));
        return exercise;
    }

    /**
     * Checks if new information has to be inserted into exercise table.
     *
     * @return A boolean whether there is a system generated group with id 1.
     */
    public synchronized static boolean checkIfDataInDb() {
        ISQLiteDatabase db = DatabaseProvider.getReadableDb();
        // Only the presence of group 1 is tested, not whether tbl_exercise has any rows.
        Cursor cursor = db.rawQuery("SELECT * FROM tbl_exercise_group " +
                "WHERE group_id = 1", null);
        if (cursor.getCount() > 0) {
            cursor.close();
            db.close();
            return true;
        }
        cursor.close();
        db.close();
        return false;
    }

    /**
     * Collects information about all exercise groups into exercise group table and
     * calls on bindAddExercises which
     * collects all information about exercises. In the end saves information in database.
     *
     * @param exerciseGroups Array of exercise groups.
     */
    public synchronized static void addAllExercises(ExerciseGroup[] exerciseGroups) {
        ISQLiteDatabase db = DatabaseProvider.getWritableDb();
        // Positional insert in the order group_id, name, translation, value. These strings get no
        // "null" substitute, so each must be non-null for bindString.
        SQLiteStatement statement = db.compileStatement("INSERT INTO tbl_exercise_group " +
                "VALUES (?,?,?,?);");

        // One outer transaction covers every group and its exercises, so the whole import commits
        // together.
        db.beginTransaction();
        for (int i = 0; i < exerciseGroups.length; i++) {
            statement.clearBindings();
            statement.bindLong(1, exerciseGroups[i].getGroupId());
            statement.bindString(2, exerciseGroups[i].getName());
            statement.bindString(3, exerciseGroups[i].getTranslation());
            statement.bindString(4, exerciseGroups[i].getValue());
            statement.execute();
            // Each group's exercises go in on the same connection, inside this transaction, right
            // after the group row.
            bindAddExercises(exerciseGroups[i].getExercises(), db);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        statement.close();
        db.close();
    }

    /**
     * Returns ExerciseGroup with given name.
     *
     * @param name name of exercise group.
     * @return exercise group with given name.
     */
    public synchronized static ExerciseGroup getExerciseGroupByName(String name) {
        // "All" is never a stored group. It short-circuits to a synthetic group with no id and no
        // lookup in tbl_exercise_group.
        if (name.equals("All")) {
            return getExerciseGroupAll();
        }
        ISQLiteDatabase db = DatabaseProvider.getReadableDb();
        ExerciseGroup exerciseGroup = new ExerciseGroup();
        Cursor cursor = db.rawQuery("SELECT * FROM tbl_exercise_group " +
                "WHERE name = ?", new String[]{name});

        if (cursor != null) {
            cursor.moveToFirst();
        }

        // With no matching group, the first getString throws and is caught. A blank ExerciseGroup
        // is returned, not null, and its exercise list is never set.
        try {
            exerciseGroup.setName(cursor.getString(cursor.getColumnIndex("name")));
            exerciseGroup.setGroupId(cursor.getInt(cursor.getColumnIndex("group_id")));
            exerciseGroup.setValue(cursor.getString(cursor.getColumnIndex("value")));
            exerciseGroup.setTranslation(cursor.getString(cursor.getColumnIndex("translation")));
            // Because name is passed on, "Cardio" picks exercises by is_cardio, while other names
            // match muscle_group_original_name.
            exerciseGroup.setExercises(getExercisesByGroupName(name));
        } catch (CursorIndexOutOfBoundsException e) {
            Log.w(TAG, "CursorIndexOutOfBoundsException, no such ExerciseGroup was found");
        }
        SQLUtils.closeCursor(cursor);
        db.close();
        Log.d(TAG, "SQLite tagastab gruppi nimega: " + exerciseGroup.getName());
        return exerciseGroup;
    }

    /**
     * Method that returns an exerciseGroup with name "All" and it has all the exercises in it.
     *
     * @return return exerciseGroup with name "All" and all of the exercises in it.
     */
    public static ExerciseGroup getExerciseGroupAll() {
        ExerciseGroup exerciseGroupAll = new ExerciseGroup();
        exerciseGroupAll.setName("All");
        exerciseGroupAll.setExercises(getExercisesByGroupName("All"));
        return exerciseGroupAll;
    }


    /**
     * When exercise, generated by user under specific id, has been successfully sent to server,
     * the id that was generated by server will replace it.
     *
     * @param uExercise     is the unsynced exercise to be removed.
     * @param newExercise   is the exercise with server side generated id.
     */
    @Override
    public Exercise replace(Exercise uExercise, Exercise newExercise) {
        // The unsynced copy is removed first. The exercise is stored again only by the save below,
        // under the server-generated id.
        UnsyncedExerciseData.removeExercise(uExercise);

        // Marked synced so that save routes it to tbl_exercise rather than the unsynced store.
        CallCaching.SyncStated<Exercise> sExercise = CallCaching.SyncStated.synced(newExercise);
        save(sExercise);


        return newExercise;
    }

    /**
     * Saves given exercise into app database.
     *
     * @param sExercise exercise that is synced, to be saved.
     */
    @Override
    public void save(CallCaching.SyncStated<Exercise> sExercise) {
        if (sExercise.isSynced()) {
            ExerciseData.addExercise(sExercise.getValue());
        } else {
            UnsyncedExerciseData.addExercise(sExercise.getValue());
        }
    }


    public CallCaching.SaveToDb<ExercisesResult> getListSaver() {
        return sExres -> {
            ExerciseGroup[] eg = sExres.getValue().getMuscle_groups();
            String timestamp = sExres.getValue().getModified();

            // Order matters here. updateExercises runs before the new groups are inserted, and the
            // timestamp is written last, only after both steps have returned.
            updateExercises();
            addAllExercises(eg);
            TimestampData.addTimestamp("exercises", timestamp);
        };
    }

}
