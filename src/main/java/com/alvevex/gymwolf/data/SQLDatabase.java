/*
 * Drives the on-device SQLite schema through SQLiteOpenHelper. A new database file gets every
 * table, and a version change drops every table and builds them again, discarding stored data. The
 * table set is the seven tables named in SQLStrings plus whatever the workout data object creates,
 * deletes and erases, so createAllTables, dropAllTables and eraseDb must list the same tables.
 * eraseDb empties the tables but keeps the schema, while updateExercisesTable rebuilds only the
 * two exercise tables.
 */
package com.alvevex.gymwolf.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.alvevex.gymwolf.WorkoutDataProvider;

public class SQLDatabase extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "Gymwolf_data.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which here resets the whole
     * database instead of migrating it.
     */
    private static final int DATABASE_VERSION = 3;
    private static final String TAG = "SQLDatabase";

    public SQLDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Drops and recreates the exercise group and exercise tables, leaving them empty. It runs
     * outside a transaction. The drops must come first because the CREATE statements fail while
     * the table still exists.
     */
    public  static void updateExercisesTable(ISQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + SQLStrings.TABLE_EXERCISE_GROUP);
        db.execSQL("DROP TABLE IF EXISTS " + SQLStrings.TABLE_EXERCISE);

        db.execSQL(SQLStrings.CREATE_TABLE_EXERCISE_GROUP);
        db.execSQL(SQLStrings.CREATE_TABLE_EXERCISE);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createAllTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(TAG, "Upgrading database from version " + oldVersion + " to version " + newVersion);
        reset(db);
    }

    /**
     * Any exception is printed and swallowed. setTransactionSuccessful is then skipped, so
     * endTransaction rolls back every table created so far, and the caller sees no error.
     */
    public void createAllTables(SQLiteDatabase db) {
        Log.w(TAG, "creating database tables");
        db.beginTransaction();
        try {
            createTimestampsTable(db);
            createExerciseGroupTable(db);
            createExerciseTable(db);
            createUnsyncedExerciseTable(db);
            createPlotTable(db);
            createProgressTable(db);
            createDashboardTable(db);
            WorkoutDataProvider.getWorkoutData().createTables(db);
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Dropping must come before creating, since the CREATE statements in SQLStrings have no IF NOT
     * EXISTS.
     */
    public void reset(SQLiteDatabase db) {
        Log.w(TAG, "Resetting database");
        dropAllTables(db);
        createAllTables(db);
    }

    /**
     * IF EXISTS keeps a missing table from failing the drop. An exception from any step still
     * rolls back all the drops and propagates out through reset.
     */
    private void dropAllTables(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            db.execSQL("DROP TABLE IF EXISTS " + SQLStrings.TABLE_EXERCISE_GROUP);
            db.execSQL("DROP TABLE IF EXISTS " + SQLStrings.TABLE_EXERCISE);
            db.execSQL("DROP TABLE IF EXISTS " + SQLStrings.TABLE_TIMESTAMPS);
            db.execSQL("DROP TABLE IF EXISTS " + SQLStrings.TABLE_UNSYNCED_EXERCISE);
            db.execSQL("DROP TABLE IF EXISTS " + SQLStrings.TABLE_PLOT);
            db.execSQL("DROP TABLE IF EXISTS " + SQLStrings.TABLE_PROGRESS);
            db.execSQL("DROP TABLE IF EXISTS " + SQLStrings.TABLE_DASHBOARD);
            WorkoutDataProvider.getWorkoutData().deleteTables(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void createTimestampsTable(SQLiteDatabase db) {
        db.execSQL(SQLStrings.CREATE_TABLE_TIMESTAMPS);
    }

    private void createExerciseGroupTable(SQLiteDatabase db) {
        db.execSQL(SQLStrings.CREATE_TABLE_EXERCISE_GROUP);
    }

    private void createExerciseTable(SQLiteDatabase db) {
        db.execSQL(SQLStrings.CREATE_TABLE_EXERCISE);
    }

    private void createUnsyncedExerciseTable(SQLiteDatabase db) {
        db.execSQL(SQLStrings.CREATE_TABLE_UNSCYNCED_EXERCISE);
    }

    private void createPlotTable(SQLiteDatabase db) {
        db.execSQL(SQLStrings.CREATE_TABLE_PLOT);
    }

    private void createProgressTable(SQLiteDatabase db) {
        db.execSQL(SQLStrings.CREATE_TABLE_PROGRESS);
    }

    private void createDashboardTable(SQLiteDatabase db) {
        db.execSQL(SQLStrings.CREATE_TABLE_DASHBOARD);
    }

    /**
     * Deletes rows only and keeps the tables. All deletes run in one transaction, so an exception
     * skips setTransactionSuccessful and leaves every table as it was.
     */
    public void eraseDb() {
        Log.i(TAG, "erasing database");
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM " + SQLStrings.TABLE_TIMESTAMPS);
            WorkoutDataProvider.getWorkoutData().eraseTables(db);
            db.execSQL("DELETE FROM " + SQLStrings.TABLE_EXERCISE_GROUP);
            db.execSQL("DELETE FROM " + SQLStrings.TABLE_EXERCISE);
            db.execSQL("DELETE FROM " + SQLStrings.TABLE_UNSYNCED_EXERCISE);
            db.execSQL("DELETE FROM " + SQLStrings.TABLE_PLOT);
            db.execSQL("DELETE FROM " + SQLStrings.TABLE_PROGRESS);
            db.execSQL("DELETE FROM " + SQLStrings.TABLE_DASHBOARD);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
