/*
 * Tests WorkoutData against a real database whose tables are erased before each test. Workouts are
 * written with addWorkout and read back through the single, by-id, unsynced and full-list lookups,
 * and the server-list saver and the closing of cursors are checked as well. gymWorkout builds one
 * strength workout with a single set, so the tests differ only in id, unsynced id and date. The
 * last test swaps DatabaseProvider's database factory for one that records every cursor opened by
 * reads.
 */
package com.alvevex.gymwolf.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.alvevex.gymwolf.AppTest;
import com.alvevex.gymwolf.DatabaseProvider;
import com.alvevex.gymwolf.connectionAdapters.CallCaching;
import com.alvevex.gymwolf.model.CardioWorkoutExercise;
import com.alvevex.gymwolf.model.Exercise;
import com.alvevex.gymwolf.model.ExerciseExercise;
import com.alvevex.gymwolf.model.MuscleGroupName;
import com.alvevex.gymwolf.model.Set;
import com.alvevex.gymwolf.model.Workout;
import com.alvevex.gymwolf.model.WorkoutExercise;
import com.alvevex.gymwolf.model.WorkoutListResult;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WorkoutDataTest extends AppTest {

    private WorkoutData data;

    @Before
    public void openDatabase() {
        data = new WorkoutData();
        // Erasing first makes each test start from empty tables, so the sizes and orders asserted
        // below count only the rows this test adds.
        data.eraseTables(DatabaseProvider.getWritableDb().subject());
    }

    /**
     * Builds a non-cardio workout with one exercise (id 12) holding one set of 8 reps at 60. The
     * id argument fills both id and workout id, so a null id gives a workout with no server id.
     */
    private static Workout gymWorkout(String id, String unsyncedId, String date) {
        Exercise bench = new Exercise();
        bench.setExerciseId("12");
        bench.setName("Bench press");
        WorkoutExercise we = new WorkoutExercise();
        we.setExercise(new ExerciseExercise(bench));
        Set set = new Set();
        set.setReps("8");
        set.setWeight("60");
        we.setSets(new ArrayList<>(Arrays.asList(set)));
        Workout w = new Workout();
        w.setId(id);
        w.setWorkoutId(id);
        w.setUnsyncedWorkoutId(unsyncedId);
        w.setWorkoutDate(date);
        w.setIsCardio("0");
        w.setNotes("push day");
        w.setExercises(new ArrayList<>(Arrays.asList(we)));
        w.setMuscleGroups(new ArrayList<>(Arrays.asList(new MuscleGroupName("Chest"))));
        return w;
    }

    @Test
    public void savedWorkoutsReadBackEqualFromBothTables() {
        // The synced workout has only server id 41; the unsynced one has only an unsynced id, with
        // the same value as its date.
        Workout synced = gymWorkout("41", null, "1700000000");
        Workout unsynced = gymWorkout(null, "1700000500", "1700000500");
        // A cardio workout carries a single CardioWorkoutExercise rather than a list of exercises
        // and sets.
        Workout cardio = new Workout();
        cardio.setUnsyncedWorkoutId("1700000900");
        cardio.setWorkoutDate("1700000900");
        cardio.setIsCardio("1");
        CardioWorkoutExercise run = new CardioWorkoutExercise();
        run.setName("Running");
        run.setDistance("5000");
        cardio.setCardioWorkoutExercise(run);

        data.addWorkout(synced);
        data.addWorkout(unsynced);
        data.addWorkout(cardio);

        // The probe workouts carry only their key fields and a null date, so full equality means
        // every other field came back from storage.
        assertEquals(synced, data.getWorkout(gymWorkout("41", null, null)));
        assertEquals(synced, data.getWorkoutById("41"));
        assertEquals(unsynced, data.getWorkout(gymWorkout(null, "1700000500", null)));
        // Two workouts are unsynced here, and the cardio one, added last with the later date, is
        // expected first in the list.
        assertEquals(cardio, data.getAllUnsyncedWorkouts().get(0));
        // An unsynced id is not a server id, so looking it up by id finds nothing.
        assertNull(data.getWorkoutById("1700000500"));
    }

    @Test
    public void listHoldsSyncedNewestFirstThenUnsyncedNewestFirst() {
        data.addWorkout(gymWorkout("1", null, "1700000000"));
        data.addWorkout(gymWorkout(null, "1700000100", "1700000100"));
        data.addWorkout(gymWorkout("2", null, "1700000200"));
        data.addWorkout(gymWorkout(null, "1700000300", "1700000300"));
        // This workout has neither kind of id, and only the other four added workouts are expected
        // in the list.
        data.addWorkout(gymWorkout(null, null, null));

        List<Workout> all = data.getAllWorkouts();

        // Insertions are interleaved, yet synced workouts come first, newest first (date
        // 1700000200, id 2, then 1700000000, id 1), followed by unsynced ones (1700000300, then
        // 1700000100).
        assertEquals(4, all.size());
        assertEquals("2", all.get(0).getId());
        assertEquals("1", all.get(1).getId());
        assertEquals("1700000300", all.get(2).getUnsyncedWorkoutId());
        assertEquals("1700000100", all.get(3).getUnsyncedWorkoutId());
    }

    @Test
    public void aServerListThatFailsToStoreLeavesTheStoredWorkouts() {
        Workout stored = gymWorkout("41", null, "1700000000");
        data.addWorkout(stored);
        // The second workout has neither id nor unsynced id, and saving the list is expected to
        // throw IllegalArgumentException.
        WorkoutListResult fromServer = new WorkoutListResult(Arrays.asList(
                gymWorkout("42", null, "1700000100"), gymWorkout(null, null, "1700000200")));

        assertThrows(IllegalArgumentException.class,
                () -> data.getListSaver().save(CallCaching.SyncStated.synced(fromServer)));

        // Only workout 41 remains: neither 42 from the same list nor the rejected workout is kept.
        assertEquals(Arrays.asList(stored), data.getAllWorkouts());
    }

    @Test
    public void readsCloseTheirCursors() {
        List<Cursor> cursors = new ArrayList<>();
        // Every readable database handed out wraps the real one and records each cursor returned
        // by rawQuery. Cursors from other query methods are not recorded.
        DatabaseProvider.mDatabaseFactory = new DatabaseProvider.SQLiteDatabaseFactory() {
            @Override
            public ISQLiteDatabase getReadableDb() {
                return new WrappedDatabase(super.getReadableDb().subject()) {
                    @Override
                    public Cursor rawQuery(String sql, String[] selectionArgs) {
                        Cursor c = super.rawQuery(sql, selectionArgs);
                        cursors.add(c);
                        return c;
                    }
                };
            }
        };
        try {
            data.addWorkout(gymWorkout("41", null, "1700000000"));
            data.getWorkout(gymWorkout("41", null, null));
            data.getAllWorkouts();
            DashboardTableData.getDashboardData();
        } finally {
            // Setting the factory back in finally keeps the recording factory from leaking into
            // later tests even when a call throws.
            DatabaseProvider.mDatabaseFactory = null;
        }

        // The count fixes how many raw queries these calls make, so adding or removing a query
        // fails the test as surely as a cursor left open.
        assertEquals(5, cursors.size());
        assertTrue("a read left its cursor open", cursors.stream().allMatch(Cursor::isClosed));
    }
}
