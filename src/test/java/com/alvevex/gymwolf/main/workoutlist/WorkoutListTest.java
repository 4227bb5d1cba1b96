/*
 * Robolectric tests of the workout list on the main screen and of the sync that feeds it, against
 * the stub server's Store. Helpers count the list's rows and put a workout that has only an
 * unsynced id into local storage, as if it were made offline. The tests cover synced and unsynced
 * workouts shown together, an offline workout kept when the connection drops mid-sync, the empty
 * state for a new account, and a pull-to-refresh that fetches a workout added on the server.
 */
package com.alvevex.gymwolf.main.workoutlist;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.alvevex.gymwolf.AppTest;
import com.alvevex.gymwolf.R;
import com.alvevex.gymwolf.WorkoutDataProvider;
import com.alvevex.gymwolf.data.UnsyncedExerciseData;
import com.alvevex.gymwolf.domain.DataUpdateSyncUseCase;
import com.alvevex.gymwolf.main.MainActivity;
import com.alvevex.gymwolf.model.Exercise;
import com.alvevex.gymwolf.model.Workout;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WorkoutListTest extends AppTest {

    private static int rows(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.my_workouts_recycler_view);
        // A list whose adapter is not set yet counts as zero rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** A workout made offline, waiting for a sync. */
    private static void addOfflineWorkout() {
        Workout offline = new Workout();
        // Only an unsynced id is set, which is what marks this workout as waiting for upload.
        offline.setUnsyncedWorkoutId("1700000000");
        offline.setWorkoutDate("1700000000");
        offline.setIsCardio("0");
        WorkoutDataProvider.getWorkoutData().addWorkout(offline);
    }

    /** The list asks for a sync too, as unsynced work exists; what was made offline is uploaded once. */
    @Test
    public void mainScreenListsSyncedAndUnsyncedWorkouts() throws InterruptedException {
        signIn(demoUser());
        addOfflineWorkout();
        Exercise own = new Exercise();
        own.setName("Wall Sit");
        own.setMuscleGroupOriginalName("Legs");
        own.setIsCardio("0");
        // An unsynced custom exercise gives the sync something to upload besides the workout.
        UnsyncedExerciseData.addExercise(own);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Thread.sleep(300); // a second sync's first answer would be in before the app reads either

        // Four rows: the demo user's three synced workouts plus the one made offline.
        await(() -> rows(activity) == 4);
        assertEquals(View.GONE, activity.findViewById(R.id.noWorkoutsLayout).getVisibility());
        // Although the list and the activity each ask for a sync, the custom exercise reaches the
        // server only once.
        assertEquals(1, server.store().customExercises(demoUser()).size());
    }

    @Test
    public void aWorkoutMadeOfflineOutlivesASyncThatLosesTheConnection() {
        signIn(demoUser());
        addOfflineWorkout();
        // A one-element array lets the anonymous listener record the failure message, since a
        // captured local cannot be reassigned.
        String[] failure = {null};
        new DataUpdateSyncUseCase().execute(new DataUpdateSyncUseCase.Listener() {
            public void onFrontDataSuccess() {}

            public void onFrontDataFailure(String message) {
                failure[0] = message;
            }
        });
        setOnline(false); // while the sync's first answer is on its way, before the upload
        await(() -> failure[0] != null);
        // The failed sync must leave the offline workout stored locally as unsynced.
        assertEquals(1, WorkoutDataProvider.getWorkoutData().getAllUnsyncedWorkouts().size());
    }

    @Test
    public void aNewAccountSeesTheEmptyState() {
        signIn(server.store().createUser());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        await(() -> activity.findViewById(R.id.noWorkoutsLayout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void refreshBringsAWorkoutAddedOnTheServer() {
        signIn(demoUser());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> rows(activity) == 3);

        server.store().saveWorkout(demoUser(), JsonParser.parseString(
                "{\"workout_date\":\"1700000000\",\"is_cardio\":\"0\",\"notes\":\"added elsewhere\"}").getAsJsonObject());
        ((WorkoutListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_content)).onRefresh();

        await(() -> rows(activity) == 4);
    }
}
