/*
 * Runs the new-workout flow end to end under Robolectric against the app's server store. Each test
 * goes through newWorkout(), which signs the demo user in, waits for the main list and the plan
 * store to fill, taps the add-workout button and opens the WorkoutActivity that main started.
 * Sub-screens such as the exercise chooser, the sets screen and the add-exercise screen are
 * reached the same way. A finished screen's result is handed back with returnResult, which replays
 * the captured request intent with that screen's result code and data, since Robolectric does not
 * deliver results by itself. Outcomes are read from toasts, the main list's row count, the
 * unsynced-workout store and the JSON the server keeps.
 */
package com.alvevex.gymwolf.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.alvevex.gymwolf.AppTest;
import com.alvevex.gymwolf.R;
import com.alvevex.gymwolf.WorkoutDataProvider;
import com.alvevex.gymwolf.add.AddExerciseActivity;
import com.alvevex.gymwolf.exercise.ExerciseChooserActivity;
import com.alvevex.gymwolf.model.Exercise;
import com.alvevex.gymwolf.main.MainActivity;
import com.alvevex.gymwolf.sets.SetsActivity;
import com.alvevex.gymwolf.views.ModelSpinner;
import com.alvevex.gymwolf.workout.views.WorkoutActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class NewWorkoutTest extends AppTest {

    /**
     * Both fields are set by newWorkout(), which every test here calls first. main is the screen
     * that later receives the finished workout's result and whose list listRows() counts;
     * newWorkoutRequest is the intent to replay to it.
     */
    private MainActivity main;
    private Intent newWorkoutRequest;

    /** The new-workout screen, opened from the main screen once the sync is done. */
    private WorkoutActivity newWorkout() {
        signIn(demoUser());
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView list = main.findViewById(R.id.my_workouts_recycler_view);
        // Three list rows and two stored plans are the demo user's data after sign-in, and later
        // checks count on from them: a saved workout becomes row 4 and index 3 in the server's
        // list.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3
                && WorkoutDataProvider.getWorkoutData().getAllWorkoutTemplates().size() == 2);
        main.findViewById(R.id.fab_add_workout).performClick();
        // peek, unlike get, leaves the request in Robolectric's queue of started activities. It is
        // kept so that the finished workout's result can be handed back to main.
        newWorkoutRequest = shadowOf(main).peekNextStartedActivityForResult().intent;
        return next(main, WorkoutActivity.class);
    }

    /** Hands a finished screen's result back to the one that started it. */
    private static void returnResult(Activity caller, Intent request, Activity finished) {
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        // Idling runs the work the caller posted while handling the result, so its views and
        // toasts are current when the test looks at them.
        ShadowLooper.idleMainLooper();
    }

    private int listRows() {
        return ((RecyclerView) main.findViewById(R.id.my_workouts_recycler_view)).getAdapter().getItemCount();
    }

    /**
     * Saving with nothing added is refused with a toast, and the button stays enabled for another
     * try. One chest exercise with one filled set, copied once, is then saved and checked on the
     * server.
     */
    @Test
    public void aGymWorkoutWithAChosenExerciseAndTwoSetsIsSavedAndListed() {
        WorkoutActivity workout = newWorkout();
        workout.findViewById(R.id.saveGymButton).performClick();
        assertEquals("Nothing to save", ShadowToast.getTextOfLatestToast());
        assertTrue(workout.findViewById(R.id.saveGymButton).isEnabled());
        workout.findViewById(R.id.addExerciseButton).performClick();
        Intent chooserRequest = shadowOf(workout).peekNextStartedActivityForResult().intent;
        ExerciseChooserActivity chooser = next(workout, ExerciseChooserActivity.class);
        chooser.findViewById(R.id.chest).performClick();
        // The chest click swaps in the exercise list fragment; idling lets that happen before the
        // list is looked up under fragment_container.
        ShadowLooper.idleMainLooper();
        RecyclerView chest = chooser.findViewById(R.id.fragment_container).findViewById(R.id.exercise_list_recycler_view);
        // The first chest exercise is expected to be Bench Press, as the server check at the end
        // asserts.
        chest.findViewHolderForAdapterPosition(0).itemView.performClick();
        returnResult(workout, chooserRequest, chooser);

        // Returning the chosen exercise makes the workout screen open the sets screen next, so its
        // request is captured now for the replay below.
        Intent setsRequest = shadowOf(workout).peekNextStartedActivityForResult().intent;
        SetsActivity sets = next(workout, SetsActivity.class);
        ListView rows = sets.findViewById(R.id.setsListView);
        ((EditText) rows.getChildAt(0).findViewById(R.id.weightEditText)).setText("60");
        ((EditText) rows.getChildAt(0).findViewById(R.id.repsEditText)).setText("10");
        // Copying the filled row gives the second set that the final assertion counts: 60 by 10,
        // twice.
        sets.findViewById(R.id.copySetButton).performClick();
        sets.onBackPressed();
        returnResult(workout, setsRequest, sets);

        workout.findViewById(R.id.saveGymButton).performClick();
        // The screen finishes later than the click, so the test awaits that before handing the
        // result to main, which then shows the toast and the fourth row.
        await(workout::isFinishing);
        returnResult(main, newWorkoutRequest, workout);
        assertEquals("Workout saved", ShadowToast.getTextOfLatestToast());
        assertEquals(4, listRows());
        JsonObject saved = server.store().workouts(demoUser()).get(3);
        assertEquals("Bench Press", saved.getAsJsonArray("exercises").get(0).getAsJsonObject()
                .getAsJsonObject("exercise").get("name").getAsString());
        assertEquals(2, saved.getAsJsonArray("exercises").get(0).getAsJsonObject().getAsJsonArray("sets").size());
    }

    /**
     * With the network off, the save still closes the screen, but the workout is kept only as
     * unsynced and the server stays at three. Once online again, a new sign-in and sync empties
     * the unsynced store, and the server's fourth workout carries the notes.
     */
    @Test
    public void offlineTheNewWorkoutIsKeptUntilTheNextSync() {
        WorkoutActivity workout = newWorkout();
        ((EditText) workout.findViewById(R.id.notesEditText)).setText("Stretching");
        setOnline(false);
        workout.findViewById(R.id.saveGymButton).performClick();
        await(workout::isFinishing);
        assertEquals(1, WorkoutDataProvider.getWorkoutData().getAllUnsyncedWorkouts().size());
        assertEquals(3, server.store().workouts(demoUser()).size());

        setOnline(true);
        signInAndSync(demoUser());
        assertEquals(0, WorkoutDataProvider.getWorkoutData().getAllUnsyncedWorkouts().size());
        assertEquals("Stretching", server.store().workouts(demoUser()).get(3).get("notes").getAsString());
    }

    @Test
    public void aCardioWorkoutNeedsAnActivityFromThePicker() {
        WorkoutActivity workout = newWorkout();
        ((ViewPager) workout.findViewById(R.id.workoutPager)).setCurrentItem(1);
        // Page 1 of the pager is the cardio form; idling lets the page switch settle before its
        // save button is clicked.
        ShadowLooper.idleMainLooper();
        workout.findViewById(R.id.saveCardioButton).performClick();
        assertEquals("Please choose an activity", ShadowToast.getTextOfLatestToast());

        workout.findViewById(R.id.activityTextView).performClick();
        StickyListHeadersListView picker = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.searchTextInputEditText)).setText("row");
        // The picker's list is narrowed after the text change rather than during it, so the count
        // is awaited; exactly one match for "row" is expected.
        await(() -> picker.getAdapter().getCount() == 1);
        // StickyListHeadersListView wraps a plain ListView, so the item click goes to that wrapped
        // list at position 0, the single match.
        picker.getWrappedList().performItemClick(null, 0, 0);
        ((EditText) workout.findViewById(R.id.distanceEditText)).setText("2");
        workout.findViewById(R.id.saveCardioButton).performClick();

        await(workout::isFinishing);
        JsonObject saved = server.store().workouts(demoUser()).get(3);
        // A cardio workout is flagged with is_cardio "1" and stores the picked activity under
        // exercise, by its name and id.
        assertEquals("1", saved.get("is_cardio").getAsString());
        assertEquals("rowing", saved.getAsJsonObject("exercise").get("exercise_name").getAsString());
        assertEquals("33", saved.getAsJsonObject("exercise").get("cardio_exercise_id").getAsString());
    }

    /**
     * Picking the first plan fills the gym form with its three exercises and hides the workout
     * tabs. The saved workout then carries the same muscle_groups JSON as that plan on the server.
     */
    @Test
    public void choosingAPlanFillsTheGymWorkout() {
        WorkoutActivity workout = newWorkout();
        ((ModelSpinner) workout.findViewById(R.id.workoutPlansSpinner)).setSelection(0);
        // Idling lets the spinner's new selection reach the screen before the form is read.
        ShadowLooper.idleMainLooper();

        assertEquals(3, ((RecyclerView) workout.findViewById(R.id.exercisesRecyclerView)).getAdapter().getItemCount());
        assertTrue(workout.findViewById(R.id.workoutTabs).getVisibility() != android.view.View.VISIBLE);

        workout.findViewById(R.id.saveGymButton).performClick();
        await(workout::isFinishing);
        assertEquals(server.store().plans(demoUser()).get(0).get("muscle_groups"),
                server.store().workouts(demoUser()).get(3).get("muscle_groups"));
    }

    /**
     * Selecting Legs first gives the new exercise its muscle group. Creating Step-up and returning
     * to the chooser makes the chooser finish at once with that exercise as its result, and the
     * server keeps it as a custom Legs exercise.
     */
    @Test
    public void anExerciseAddedFromTheChooserIsTheOneChosen() {
        WorkoutActivity workout = newWorkout();
        workout.findViewById(R.id.addExerciseButton).performClick();
        ExerciseChooserActivity chooser = next(workout, ExerciseChooserActivity.class);
        chooser.findViewById(R.id.legs).performClick();
        chooser.findViewById(R.id.addButton).performClick();
        Intent addRequest = shadowOf(chooser).peekNextStartedActivityForResult().intent;
        AddExerciseActivity add = next(chooser, AddExerciseActivity.class);
        ((EditText) add.findViewById(R.id.nameEditText)).setText("Step-up");
        add.findViewById(R.id.saveExerciseButton).performClick();
        // The add screen finishes later than the click, so it is awaited before its result is
        // replayed to the chooser.
        await(add::isFinishing);

        returnResult(chooser, addRequest, add);
        assertTrue(chooser.isFinishing());
        assertEquals("Step-up", ((Exercise) shadowOf(chooser).getResultIntent().getSerializableExtra("exercise")).getName());
        assertEquals("Legs", server.store().customExercises(demoUser()).get(0).get("muscle_group_original_name").getAsString());
    }
}
