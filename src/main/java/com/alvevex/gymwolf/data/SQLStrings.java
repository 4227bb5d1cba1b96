/*
 * Holds the SQL names and CREATE TABLE statements shared by the data classes. Each CREATE
 * statement is built from the name constants when the class loads, so renaming a key changes both
 * the schema and every query that uses that key. None of the statements use IF NOT EXISTS, so
 * callers drop a table before creating it again.
 */
package com.alvevex.gymwolf.data;

public class SQLStrings {

    //Table names
    public static final String TABLE_EXERCISE_GROUP = "tbl_exercise_group";
    public static final String TABLE_EXERCISE = "tbl_exercise";
    public static final String TABLE_TIMESTAMPS = "tbl_timestamps";
    public static final String TABLE_UNSYNCED_EXERCISE = "tbl_unsynced_exercise";
    public static final String TABLE_PLOT = "tbl_plot";
    public static final String TABLE_PROGRESS = "tbl_progress";
    public static final String TABLE_DASHBOARD = "tbl_dashboard";

    //common
    public static final String KEY_ID = "id";
    /**
     * name is reused as a column in the timestamps, exercise group, exercise and unsynced exercise
     * tables.
     */
    public static final String KEY_NAME = "name";
    public static final String KEY_TRANSLATION = "translation";
    public static final String KEY_VALUE = "value";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_MUSCLE_GROUP_ID = "muscle_group_id";
    public static final String KEY_MUSCLE_GROUP_NAME = "muscle_group_name";
    public static final String KEY_MUSCLE_GROUP_ORIGINAL_NAME = "muscle_group_original_name";
    public static final String KEY_IMAGES = "images";
    public static final String KEY_THUMBNAILS = "thumbnails";

    //table timestamps
    public static final String KEY_TIMESTAMP = "timestamp";
    /**
     * Builds "CREATE TABLE tbl_timestamps(name TEXT,timestamp TEXT)". There is no key or unique
     * constraint on name, so one row per name holds only because TimestampData deletes the old row
     * before inserting.
     */
    public static final String CREATE_TABLE_TIMESTAMPS = "CREATE TABLE "
            + TABLE_TIMESTAMPS
            + "("
            + KEY_NAME
            + " TEXT,"
            + KEY_TIMESTAMP
            + " TEXT)";

    //table exercise group
    public static final String KEY_GROUP_ID = "group_id";
    /**
     * group_id is a plain INTEGER with no primary key, so the database does not reject duplicate
     * ids.
     */
    public static final String CREATE_TABLE_EXERCISE_GROUP = "CREATE TABLE "
            + TABLE_EXERCISE_GROUP
            + "("
            + KEY_GROUP_ID
            + " INTEGER,"
            + KEY_NAME
            + " TEXT,"
            + KEY_TRANSLATION
            + " TEXT,"
            + KEY_VALUE
            + " TEXT)";

    //table exercise
    public static final String KEY_EXERCISE_ID = "exercise_id";
    public static final String KEY_VIDEO_URL = "video_url";
    public static final String KEY_IS_CARDIO = "is_cardio";
    public static final String KEY_STEPS = "steps";
    public static final String KEY_TIPS = "tips";
    public static final String KEY_WARNINGS = "warnings";
    public static final String KEY_THUMBNAIL_URI = "thumbnail_uri";
    /**
     * exercise_id is stored as TEXT with no constraint, and is_cardio is also declared TEXT rather
     * than INTEGER.
     */
    public static final String CREATE_TABLE_EXERCISE = "CREATE TABLE "
            + TABLE_EXERCISE
            + "("
            + KEY_EXERCISE_ID
            + " TEXT,"
            + KEY_MUSCLE_GROUP_ID
            + " INTEGER,"
            + KEY_MUSCLE_GROUP_NAME
            + " TEXT,"
            + KEY_MUSCLE_GROUP_ORIGINAL_NAME
            + " TEXT,"
            + KEY_THUMBNAIL_URI
            + " TEXT,"
            + KEY_VIDEO_URL
            + " TEXT,"
            + KEY_IS_CARDIO
            + " TEXT,"
            + KEY_NAME
            + " TEXT,"
            + KEY_DESCRIPTION
            + " TEXT,"
            + KEY_TRANSLATION
            + " TEXT,"
            + KEY_VALUE
            + " TEXT,"
            + KEY_STEPS
            + " TEXT,"
            + KEY_TIPS
            + " TEXT,"
            + KEY_WARNINGS
            + " TEXT,"
            + KEY_IMAGES
            + " INTEGER,"
            + KEY_THUMBNAILS
            + " INTEGER)";

    //table unsynced exercise
    public static final String KEY_UNSYNCED_EXERCISE_ID = "unsynced_exercise_id";
    /**
     * Has the same columns as the exercise table except exercise_id. In its place is an
     * autoincrementing INTEGER primary key that SQLite assigns on insert and does not reuse after
     * a deletion.
     */
    public static final String CREATE_TABLE_UNSCYNCED_EXERCISE = "CREATE TABLE "
            + TABLE_UNSYNCED_EXERCISE
            + "("
            + KEY_UNSYNCED_EXERCISE_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + KEY_MUSCLE_GROUP_ID
            + " INTEGER,"
            + KEY_MUSCLE_GROUP_NAME
            + " TEXT,"
            + KEY_MUSCLE_GROUP_ORIGINAL_NAME
            + " TEXT,"
            + KEY_THUMBNAIL_URI
            + " TEXT,"
            + KEY_VIDEO_URL
            + " TEXT,"
            + KEY_IS_CARDIO
            + " TEXT,"
            + KEY_NAME
            + " TEXT,"
            + KEY_DESCRIPTION
            + " TEXT,"
            + KEY_TRANSLATION
            + " TEXT,"
            + KEY_VALUE
            + " TEXT,"
            + KEY_STEPS
            + " TEXT,"
            + KEY_TIPS
            + " TEXT,"
            + KEY_WARNINGS
            + " TEXT,"
            + KEY_IMAGES
            + " INTEGER,"
            + KEY_THUMBNAILS
            + " INTEGER)";

    //table plot
    public static final String KEY_PLOT_JSON = "plot_json";
    /**
     * A single TEXT column, where PlotData keeps the Gson JSON of one plot.
     */
    public static final String CREATE_TABLE_PLOT = "CREATE TABLE "
            + TABLE_PLOT
            + "("
            + KEY_PLOT_JSON
            + " TEXT)";

    //table progress
    public static final String KEY_PROGRESS_JSON = "progress_json";
    /**
     * A single TEXT column, where ProgressTableData keeps the Gson JSON of the progress data.
     */
    public static final String CREATE_TABLE_PROGRESS = "CREATE TABLE "
            + TABLE_PROGRESS
            + "("
            + KEY_PROGRESS_JSON
            + " TEXT)";

    //table dashboard
    public static final String KEY_DASHBOARD_JSON = "dashboard_json";
    /**
     * A single TEXT column, built the same way as the plot and progress tables.
     */
    public static final String CREATE_TABLE_DASHBOARD = "CREATE TABLE "
            + TABLE_DASHBOARD
            + "("
            + KEY_DASHBOARD_JSON
            + " TEXT)";
}
