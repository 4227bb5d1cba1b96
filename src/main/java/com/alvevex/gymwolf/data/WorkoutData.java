/*
 * Stores Workout objects as JSON in three SQLite tables that share one column layout apart from
 * the key. tbl_workouts and tbl_workout_templates are keyed by the text from Workout.getId, and
 * tbl_unsynced_workout is keyed by an auto-increment unsynced_id. An inner Db instance holds each
 * table's name, schema, key column and key accessors, and the outer methods route each call to one
 * of them, mostly by whether getId() is null. Every table write through a Db replaces
 * mLastModified, which isModifiedAfter compares with a caller's Timestamp. Through the CallCaching
 * interfaces it saves and loads workouts by sync state, and in replace it moves a workout from the
 * unsynced table into the synced one after merging it with a fresh copy.
 */
package com.alvevex.gymwolf.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.alvevex.gymwolf.DatabaseProvider;
import com.alvevex.gymwolf.GsonProvider;
import com.alvevex.gymwolf.connectionAdapters.CallCaching;
import com.alvevex.gymwolf.helpers.Fn;
import com.alvevex.gymwolf.model.Timestamp;
import com.alvevex.gymwolf.model.Workout;
import com.alvevex.gymwolf.model.WorkoutListResult;
import com.alvevex.gymwolf.model.WorkoutTemplateList;

import java.util.ArrayList;
import java.util.List;

public class WorkoutData implements CallCaching.ReplaceInDb<Workout>, CallCaching.SaveToOrLoadFromDb<Workout> {

    public static final String TABLE_WORKOUT = "tbl_workouts";
    public static final String TABLE_UNSYNCED_WORKOUT = "tbl_unsynced_workout";
    public static final String TABLE_TEMPLATES = "tbl_workout_templates";

    private static final String KEY_WORKOUT_ID = "workout_id";
    private static final String KEY_UNSYNCED_WORKOUT_ID = "unsynced_id";
    private static final String KEY_WORKOUT_DATE = "workout_date";
    private static final String KEY_NOTES = "notes";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_DISPLAY_DATE = "display_date";
    private static final String KEY_DISPLAY_DATE2 = "display_date2";
    private static final String KEY_IS_CARDIO = "is_cardio";
    private static final String KEY_WORKOUT_JSON = "workout_json";
    private static final String KEY_MUSCLE_GROUPS = "muscle_groups";
    private static final String KEY_IS_SYNCED = "is_synced";
    private static final String KEY_IS_SAVED = "is_saved";
    private static final String KEY_CREATED = "created";
    private static final String KEY_FACEBOOK_PUBLISHED = "facebook_published";
    private static final String KEY_TOTALS = "totals";
    /**
     * This column list is appended after "CREATE TABLE <name>". setWorkouts inserts by position,
     * so its nine bound values follow exactly this order.
     */
    private static final String CREATE_SYNCED = "(" +
                KEY_WORKOUT_ID + " TEXT PRIMARY KEY," +
                KEY_WORKOUT_DATE + " TEXT," +
                KEY_NOTES + " TEXT," +
                KEY_DESCRIPTION + " TEXT," +
                KEY_DISPLAY_DATE + " TEXT," +
                KEY_DISPLAY_DATE2 + " TEXT," +
                KEY_IS_CARDIO + " TEXT," +
                KEY_WORKOUT_JSON + " TEXT," +
                KEY_MUSCLE_GROUPS + " TEXT)";

    /**
     * Same nine columns, but the key is INTEGER PRIMARY KEY AUTOINCREMENT, so inserting a row with
     * a null key makes SQLite assign a new id.
     */
    private static final String CREATE_UNSYNCED = "(" +
                KEY_UNSYNCED_WORKOUT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                KEY_WORKOUT_DATE + " TEXT," +
                KEY_NOTES + " TEXT," +
                KEY_DESCRIPTION + " TEXT," +
                KEY_DISPLAY_DATE + " TEXT," +
                KEY_DISPLAY_DATE2 + " TEXT," +
                KEY_IS_CARDIO + " TEXT," +
                KEY_WORKOUT_JSON + " TEXT," +
                KEY_MUSCLE_GROUPS + " TEXT)";

    /**
     * Each Db pairs a table with the Workout getter and setter for its key; the templates table
     * reuses the synced schema and the getId/setId pair.
     */
    private Db mSynced = new Db(TABLE_WORKOUT, CREATE_SYNCED, KEY_WORKOUT_ID, Workout::getId, Workout::setId);
    private Db mUnsynced = new Db(TABLE_UNSYNCED_WORKOUT, CREATE_UNSYNCED, KEY_UNSYNCED_WORKOUT_ID, Workout::getUnsyncedWorkoutId, Workout::setUnsyncedWorkoutId);
    private Db mTemplates = new Db(TABLE_TEMPLATES, CREATE_SYNCED, KEY_WORKOUT_ID, Workout::getId, Workout::setId);

    /**
     * Replaced on every table write and read only through the two synchronized accessors below, so
     * the instance lock guards it.
     */
    private Timestamp mLastModified = new Timestamp();

    /**
     * Must stay declared after the three Db fields, because field initializers run top to bottom
     * and an earlier position would fill the array with nulls. createTables, deleteTables and
     * eraseTables walk it in this order.
     */
    private Db[] DATABASES = new Db[] {
        mSynced, mUnsynced, mTemplates
    };

    /**
     * True when some table write happened after the given time, as decided by Timestamp.isAfter.
     * This lets a caller tell whether data it read earlier may have changed.
     */
    public boolean isModifiedAfter(Timestamp timestamp) {
        return getLastModified().isAfter(timestamp);
    }

    private synchronized Timestamp getLastModified() {
        return mLastModified;
    }

    private synchronized void updateLastModified() {
        mLastModified = new Timestamp();
    }

    /**
     * Each drop uses IF EXISTS, so a table that is already missing is not an error.
     */
    public void deleteTables(SQLiteDatabase db) {
        for (Db table : DATABASES) {
            table.deleteTable(db);
        }
    }

    /**
     * Uses plain CREATE TABLE without IF NOT EXISTS, so the tables must not exist yet, for example
     * after deleteTables.
     */
    public void createTables(SQLiteDatabase db) {
        for (Db table : DATABASES) {
            table.createTable(db);
        }
    }

    /**
     * Removes all rows but keeps the three tables.
     */
    public void eraseTables(SQLiteDatabase db) {
        for (Db table : DATABASES) {
            table.eraseTable(db);
        }
    }

    /**
     * Looks in the synced table when the workout has an id, and otherwise in the unsynced table by
     * its unsynced id. Returns null when nothing matches.
     */
    public Workout getWorkout(Workout workout) {
        if (workout.getId() != null) {
            return mSynced.getWorkoutOrNull(workout);

        } else {
            return mUnsynced.getWorkoutOrNull(workout);
        }
    }

    @Nullable
    public Workout getWorkoutById(@NonNull String workoutId) {
        return mSynced.getWorkoutByIdOrNull(workoutId);
    }

    /**
     * Inner rather than static, so its writes can call updateLastModified on the owning
     * WorkoutData.
     */
    private class Db {

        private final String mTable;
        private final String mCreate;
        
        private final String mIdColumn;

        /**
         * mGetId reads this table's key from a Workout, and mSetId puts a key read from a row back
         * onto one.
         */
        private final Fn.Function<Workout, String> mGetId;
        private final Fn.BiConsumer<Workout, String> mSetId;

        private Db(String table,
                String create,
                String idColumn,
                Fn.Function<Workout, String> getId, 
                Fn.BiConsumer<Workout, String> setId
        ) {
            mTable = table;
            mCreate = create;
            mIdColumn = idColumn;
            mGetId = getId;
            mSetId = setId;
        }

        /**
         * Drops and recreates only this table, inside one transaction on the raw SQLiteDatabase
         * returned by subject().
         */
        public void reset() {
            SQLiteDatabase tx = DatabaseProvider.getWritableDb().subject();
            tx.beginTransaction();
            deleteTable(tx);
            createTable(tx);
            tx.setTransactionSuccessful();
            tx.endTransaction();
        }

        public void createTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + mTable + mCreate);
            WorkoutData.this.updateLastModified();
        }

        public void deleteTable(SQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS " + mTable);
            WorkoutData.this.updateLastModified();
        }

        public void eraseTable(SQLiteDatabase db) {
            db.execSQL("DELETE FROM " + mTable);
            WorkoutData.this.updateLastModified();
        }

        /**
         * A null cursor or a missing count row is also reported as empty.
         */
        public boolean isEmpty() {
            ISQLiteDatabase db = DatabaseProvider.getReadableDb();
            Cursor c = db.rawQuery("SELECT COUNT (*) FROM " + mTable, null);
            try {
                return (c == null || !c.moveToFirst() || c.getInt(0) == 0);
            } finally {
                SQLUtils.closeCursor(c);
            }
        }

        /**
         * The workout is rebuilt from workout_json, and then the key column overrides the parsed
         * key. An unsynced row therefore gets its assigned unsynced_id even if the stored JSON
         * lacks it.
         */
        private Workout decodeWorkout(Cursor c) {
            String json = c.getString(c.getColumnIndex(KEY_WORKOUT_JSON));
            Workout w = GsonProvider.get().fromJson(json, Workout.class);
            String id = c.getString(c.getColumnIndex(mIdColumn));

            mSetId.accept(w, id);
            return w;
        }

        /**
         * Rows come back newest first by workout_date, compared as text; an empty table gives an
         * empty list.
         */
        public List<Workout> getAllWorkouts() {
            ISQLiteDatabase db = DatabaseProvider.getReadableDb();
            Cursor c = db.rawQuery("SELECT * FROM " + mTable + " ORDER BY " + KEY_WORKOUT_DATE + " DESC", null);

            List<Workout> list = new ArrayList<>();

            if (c.getCount() > 0) {
                c.moveToFirst();

                do {
                    list.add(decodeWorkout(c));

                } while (c.moveToNext());
            }
            c.close();

            return list;
        }

        /**
         * Writes each row's JSON to the log at wtf level, in the same newest-first order.
         */
        public void log() {
            ISQLiteDatabase db = DatabaseProvider.getReadableDb();
            Cursor c = db.rawQuery("SELECT * FROM " + mTable + " ORDER BY " + KEY_WORKOUT_DATE + " DESC", null);

            if (c.getCount() > 0) {
                c.moveToFirst();

                do {
                    String json = c.getString(c.getColumnIndex(KEY_WORKOUT_JSON));
                    Log.wtf("GYMWOLF DB", json);
                } while (c.moveToNext());
            }
            c.close();
        }

        /**
         * Returns null without a query when the workout has no key for this table; otherwise
         * returns the matching row or null.
         */
        public Workout getWorkoutOrNull(Workout workout) {
            String id = mGetId.apply(workout);
            if (id == null) {
                return null;
            }

            ISQLiteDatabase db = DatabaseProvider.getReadableDb();
            Cursor c = db.rawQuery(
                    "SELECT * FROM " + mTable + " WHERE " +
                    mIdColumn + " = ?", new String[] { id });

            Workout w = null;

            if (c.getCount() > 0) {
                c.moveToFirst();
                w = decodeWorkout(c);
            }
            c.close();

            return w;
        }

        /**
         * Deletes by this table's key and replaces the modification time even when no row matched.
         */
        public void removeWorkout(Workout workout) {
            ISQLiteDatabase db = DatabaseProvider.getReadableDb();
            String whereClause = mIdColumn + " = ?";
            String[] whereArgs = new String[] { mGetId.apply(workout) };
            db.delete(mTable, whereClause, whereArgs);
            updateLastModified();
        }

        /**
         * Replaces the whole table with the given list. Every workout needs a non-null id because
         * bindString rejects null; a failed insert leaves the old rows in place. Other null fields
         * are stored as the text "null".
         */
        public void setWorkouts(List<Workout> workouts) {
            ISQLiteDatabase db = DatabaseProvider.getWritableDb();

            SQLiteStatement statement = db.compileStatement("INSERT INTO " + mTable  + " VALUES (?,?,?,?,?,?,?,?,?);");

            db.beginTransaction();
            try {
                db.execSQL("DELETE FROM " + mTable);

                Gson gson = GsonProvider.get();

                for (Workout w : workouts) {

                    // Muscle groups end up stored twice: inside the full JSON and in their own
                    // JSON column.
                    String muscleGroups = gson.toJson(w.getMuscleGroups());
                    String json = gson.toJson(w);

                    statement.clearBindings();
                    statement.bindString(1, w.getId());
                    statement.bindString(2,  w.getWorkoutDate() == null ? "null" : w.getWorkoutDate());
                    statement.bindString(3,  w.getNotes() == null ? "null" : w.getNotes());
                    statement.bindString(4,  w.getDescription() == null ? "null" : w.getDescription());
                    statement.bindString(5,  w.getDisplayDate() == null ? "null" : w.getDisplayDate());
                    statement.bindString(6,  w.getDisplayDate2() == null ? "null" : w.getDisplayDate2());
                    statement.bindString(7,  w.getIsCardio() == null ? "null" : w.getIsCardio());
                    statement.bindString(8, json);
                    statement.bindString(9, muscleGroups == null ? "null" : muscleGroups);

                    statement.execute();
                }

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                statement.close();
            }

            // Reached only when no insert threw; an exception passes through finally, so the
            // modification time is not changed then.
            updateLastModified();
        }

        /**
         * Upserts by this table's key. A workout with no key gets null from getWorkoutOrNull and
         * is inserted with a null key, and in the unsynced table SQLite then assigns an id above
         * the largest one it has used, which decodeWorkout puts back on read. If a row exists, the
         * stored and incoming workouts are merged by Workout.join and that result is written.
         */
        public void addWorkout(Workout workout) {

            ISQLiteDatabase db = DatabaseProvider.getWritableDb();

            Workout current = getWorkoutOrNull(workout);
            boolean insert = (current == null); 

            if (!insert) {
                workout = Workout.join(current, workout);
            }

            Gson gson = GsonProvider.get();

            String json = gson.toJson(workout);
            
            ContentValues cv = new ContentValues();

            cv.put(mIdColumn, mGetId.apply(workout));
            cv.put(KEY_WORKOUT_DATE, workout.getWorkoutDate());

            // Written only when the list is non-empty, so an update keeps the old column value and
            // an insert leaves it NULL. getMuscleGroups must not return null.
            if (!workout.getMuscleGroups().isEmpty()) {
                cv.put(KEY_MUSCLE_GROUPS, gson.toJson(workout.getMuscleGroups()));
            }

            cv.put(KEY_WORKOUT_JSON, json);

            // Only the key, date, muscle groups and JSON are set. On update the notes,
            // description, display dates and is_cardio columns keep their old values; on insert
            // they are NULL.
            if (insert) {
                db.replace(mTable, null, cv);
            } else {
                db.update(mTable, cv, mIdColumn + " = ?", new String[] { mGetId.apply(workout) });
            }

            updateLastModified();
        }

        public Workout getWorkoutByIdOrNull(String workoutId) {
            if (workoutId == null) {
                return null;
            }

            ISQLiteDatabase db = DatabaseProvider.getReadableDb();
            Cursor c = db.rawQuery("SELECT * FROM " + mTable + " WHERE " + mIdColumn + " = ?", new String[] { workoutId });

            Workout w = null;

            if (c.getCount() > 0) {
                c.moveToFirst();
                w = decodeWorkout(c);
            }
            c.close();

            return w;
        }

    }

    /**
     * Workouts without a timestamp are skipped without notice. Otherwise the id picks the table,
     * as in getWorkout.
     */
    public void addWorkout(Workout workout) {
        if (!workout.hasTimestamp()) {
            return;
        }

        if (workout.getId() != null) {
            mSynced.addWorkout(workout);

        } else {
            mUnsynced.addWorkout(workout);
        }
    }

    /**
     * Deletes from both the synced and unsynced tables, each matched on its own key column;
     * templates are not touched.
     */
    public void removeWorkout(Workout workout) {
        mSynced.removeWorkout(workout);
        mUnsynced.removeWorkout(workout);
    }
    
    public boolean haveUnsyncedWorkouts() {
        return !mUnsynced.isEmpty();
    }

    /**
     * Synced workouts come first, then unsynced ones. Each part is sorted by date on its own, so
     * the combined list is not sorted as a whole.
     */
    public List<Workout> getAllWorkouts() {
        List<Workout> list = mSynced.getAllWorkouts();

        for (Workout w : mUnsynced.getAllWorkouts()) {
            list.add(w);
        }

        return list;
    }

    public List<Workout> getAllUnsyncedWorkouts() {
        return mUnsynced.getAllWorkouts();
    }

    public List<Workout> getAllWorkoutTemplates() {
        return mTemplates.getAllWorkouts();
    }

    /**
     * Deletes the unsynced row, merges it with the fresh copy through Workout.join with the
     * unsynced workout first, and stores the result in the synced table under the merged getId.
     * The delete and the save are separate writes, not one transaction.
     */
    @Override
    public Workout replace(Workout unsynced, Workout fresh) {
        mUnsynced.removeWorkout(unsynced);

        Workout synched = Workout.join(unsynced, fresh);
        save(CallCaching.SyncStated.synced(synched));
        return synched;
    }

    /**
     * Chooses the table by the sync flag, not by which ids happen to be set.
     */
    @Override
    public void save(CallCaching.SyncStated<Workout> stated) {
        if (stated.isSynced()) {
            mSynced.addWorkout(stated.getValue());

        } else {
            mUnsynced.addWorkout(stated.getValue());
        }
    }

    /**
     * Checks the unsynced id before the synced id, the reverse of getWorkout. A workout with
     * neither id throws instead of returning a Failure.
     */
    @Override
    public Fn.Try<Workout> load(Workout workout) {
        Workout result = null;

        if (workout.getUnsyncedWorkoutId() != null) {
            result = mUnsynced.getWorkoutOrNull(workout);

        } else if (workout.getId() != null) {
            result = mSynced.getWorkoutOrNull(workout);

        } else {
            throw new RuntimeException("workout id == null");
        }

        if (result != null) {
            return new Fn.Success<>(result);

        } else {
            return new Fn.Failure<>("No such workout");
        }
    }

    /**
     * The returned saver replaces the whole synced table with the list's workouts, then records
     * the list's modified value under the key "workouts" through TimestampData.
     */
    public CallCaching.SaveToDb<WorkoutListResult> getListSaver() {
        return stated -> {
            String modified = stated.getValue().getModified();

            mSynced.setWorkouts(stated.getValue().getWorkouts());

            TimestampData.addTimestamp("workouts", modified);
        };
    }

    /**
     * Replaces the whole template table with the list's templates; unlike the workout list saver,
     * no timestamp is recorded.
     */
    public CallCaching.SaveToDb<WorkoutTemplateList> getTemplateListSaver() {
        return stated -> mTemplates.setWorkouts(stated.getValue().getWorkoutTemplates());
    }

}
