/*
 * Exercises the workout-detail screen and the screens around it under Robolectric against the
 * app's server store. The tests cover opening workouts from the main list or by id, editing sets,
 * comments, deletion, saving as a plan and the prompt before leaving an edit. Most tests go
 * through workoutList(), which signs in, builds the main screen and waits for its three synced
 * workouts, and then open row 0 as a WorkoutDetailedActivity. The main field set there is used
 * afterwards to read started activities, the list and the 8-week chart. Dialogs are answered
 * through the latest AlertDialog's positive button followed by idling the main looper. Server
 * effects are checked by awaiting the JSON the store holds for the demo user.
 */
package com.alvevex.gymwolf.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.alvevex.gymwolf.ApiProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.alvevex.gymwolf.AppTest;
import com.alvevex.gymwolf.GsonProvider;
import com.alvevex.gymwolf.R;
import com.alvevex.gymwolf.WorkoutDataProvider;
import com.alvevex.gymwolf.fcm.GymFirebaseMessagingService;
import com.alvevex.gymwolf.main.MainActivity;
import com.alvevex.gymwolf.model.Set;
import com.alvevex.gymwolf.model.Workout;
import com.alvevex.gymwolf.sets.SetsActivity;
import com.alvevex.gymwolf.workout.details.WorkoutDetailedActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

public class WorkoutScreenTest extends AppTest {

    /**
     * Set by workoutList(). openLegDay(), legDayScreen() and the tests that read the main screen's
     * list, chart or started activities rely on it having been called first.
     */
    private MainActivity main;

    /** The main screen's list, once the sync has brought the demo user's three workouts. */
    private RecyclerView workoutList() {
        signIn(demoUser());
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView list = main.findViewById(R.id.my_workouts_recycler_view);
        // Three rows are the demo user's workouts once synced; the await keeps tests from clicking
        // rows the adapter does not have yet.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        return list;
    }

    /** Workout 3 ("Leg day": Squat, Lunge) opened from the list. */
    private WorkoutDetailedActivity openLegDay() {
        return legDayScreen().get();
    }

    /**
     * Returns the controller rather than the built activity, so a test can still drive the
     * screen's lifecycle, as the push-refresh test does.
     */
    private ActivityController<WorkoutDetailedActivity> legDayScreen() {
        RecyclerView list = workoutList();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The click starts the details screen through main; awaiting the started intent makes sure
        // it is queued before the test goes on to the new screen.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        return nextScreen(main, WorkoutDetailedActivity.class);
    }

    /** The gym workouts that the main screen's 8-week chart counts, -1 before it has data. */
    private int chartedGymWorkouts() {
        BarData data = ((BarChart) main.findViewById(R.id.main_weeks_chart)).getData();
        if (data == null) return -1;
        int gym = 0;
        for (IBarDataSet set : data.getDataSets()) {
            // Each entry's first stacked value is taken as the gym count for its week. For
            // example, weeks with yVals {1, 0} and {1, 2} give 2. The += onto an int narrows the
            // float sum back to a whole count.
            for (int i = 0; i < set.getEntryCount(); i++) gym += set.getEntryForIndex(i).getYVals()[0];
        }
        return gym;
    }

    private static int rows(Activity activity, int listId) {
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    private static AlertDialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The cast requires the latest dialog to be an appcompat AlertDialog; any other kind of
        // dialog fails the test with a ClassCastException.
        return (AlertDialog) dialog;
    }

    private static void answerYes() {
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the positive button posts, so the test sees the screen finish or
        // the list change right after.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Row 0 is the gym workout with two exercises, and row 1 is a cardio workout showing Running.
     * The save-as-plan menu item is hidden for cardio.
     */
    @Test
    public void aGymAndACardioWorkoutOpenFromTheList() {
        RecyclerView list = workoutList();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(2, rows(next(main, WorkoutDetailedActivity.class), R.id.exercisesRecyclerView));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        WorkoutDetailedActivity cardio = next(main, WorkoutDetailedActivity.class);
        assertEquals("Running", ((TextView) cardio.findViewById(R.id.activityTextView)).getText().toString());
        assertFalse(shadowOf(cardio).getOptionsMenu().findItem(R.id.saveWorkoutTemplateAction).isVisible());
    }

    @Test
    public void aWorkoutOpensByIdAlsoWhenOnlyTheServerHasItAndItsMenuWaitsForIt() {
        signIn(demoUser());
        WorkoutDetailedActivity byId;
        // Inside the block the workout has not arrived yet, so both menu actions are tried on an
        // empty screen, and neither may open an AlertDialog.
        synchronized (server.store()) { // the server answers once the menu was tried
            byId = Robolectric.buildActivity(WorkoutDetailedActivity.class,
                    WorkoutDetailedActivity.Companion.getIntent(RuntimeEnvironment.getApplication(), "1")).setup().get();
            shadowOf(byId).clickMenuItem(R.id.removeWorkoutAction);
            shadowOf(byId).clickMenuItem(R.id.saveWorkoutTemplateAction);
            assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        }
        WorkoutDetailedActivity shown = byId;
        // The list is awaited, not read at once, since it is there only after the server's answer
        // has been shown; it then holds workout 1's three exercises.
        await(() -> shown.findViewById(R.id.exercisesRecyclerView) != null);
        assertEquals(3, rows(shown, R.id.exercisesRecyclerView));
    }

    @Test
    public void changedSetsAreSavedInTheBackgroundAndAnExerciseCanBeRemoved() {
        WorkoutDetailedActivity details = openLegDay();
        ((RecyclerView) details.findViewById(R.id.exercisesRecyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // peekNextStartedActivity keeps the sets request queued. It is reused below to open a
        // second sets screen and to deliver that screen's result.
        Intent setsRequest = shadowOf(details).peekNextStartedActivity();
        SetsActivity sets = next(details, SetsActivity.class);
        assertEquals("Squat", ((TextView) sets.findViewById(R.id.exerciseNameTextView)).getText().toString());

        android.widget.ListView setList = sets.findViewById(R.id.setsListView);
        ((EditText) setList.getChildAt(0).findViewById(R.id.weightEditText)).setText("85");
        sets.onBackPressed();
        // No save is pressed: leaving the sets screen sends the new weight by itself, so the test
        // waits for the server's first set of the first exercise to read 85.
        await(() -> server.store().workout(demoUser(), "3").getAsJsonArray("exercises").get(0).getAsJsonObject()
                .getAsJsonArray("sets").get(0).getAsJsonObject().get("weight").getAsString().equals("85"));

        // A second sets screen is built from the same request, since the first one has finished.
        // Removing its exercise and confirming finishes it, and its result shrinks the details
        // list from two rows to one and, in time, the server's copy.
        SetsActivity again = Robolectric.buildActivity(SetsActivity.class, delivered(setsRequest)).setup().get();
        again.findViewById(R.id.removeExerciseButton).performClick();
        answerYes();
        assertTrue(again.isFinishing());
        shadowOf(details).receiveResult(setsRequest, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        assertEquals(1, rows(details, R.id.exercisesRecyclerView));
        await(() -> server.store().workout(demoUser(), "3").getAsJsonArray("exercises").size() == 1);
    }

    @Test
    public void setsLeftWhileTheServerCannotBeReachedAreSavedAgainLater() throws Exception {
        WorkoutDetailedActivity details = openLegDay();
        ((RecyclerView) details.findViewById(R.id.exercisesRecyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        SetsActivity sets = next(details, SetsActivity.class);
        ((EditText) ((android.widget.ListView) sets.findViewById(R.id.setsListView)).getChildAt(0).findViewById(R.id.weightEditText)).setText("85");
        // Pointing ApiProvider at a port where nothing listens makes the sets upload fail. The
        // sets screen hands back the WorkManager id of that upload in its result.
        ApiProvider.initialise("http://localhost:1"); // nothing answers there
        sets.onBackPressed();
        UUID work = UUID.fromString(shadowOf(sets).getResultIntent().getStringExtra(SetsActivity.EXTRA_SAVE_SETS_WORK_ID));
        // A one-element array lets the lambda store the latest WorkInfo for the assertion after
        // the wait. The checked exceptions of Future.get are wrapped because the lambda cannot
        // throw them.
        WorkInfo[] info = {null};
        await(() -> {
            try {
                info[0] = WorkManager.getInstance(details).getWorkInfoById(work).get();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // The wait ends once the work has run at least once and is no longer running.
            // WorkManager puts work that asks for a retry back to ENQUEUED, whereas failed or
            // succeeded work would end in FAILED or SUCCEEDED.
            return info[0].getRunAttemptCount() > 0 && info[0].getState() != WorkInfo.State.RUNNING;
        });
        assertEquals(WorkInfo.State.ENQUEUED, info[0].getState()); // to run again, not done
    }

    @Test
    public void scrollingALongListOfSetsChangesNoSet() {
        // The 20 sets go into the server's copy of workout 3 before anything is opened, so the
        // screens load the long list. Weights run 5, 10 … 100 for i = 1 to 20, each with 5 reps.
        JsonObject legDay = server.store().workout(demoUser(), "3");
        JsonArray sets = new JsonArray();
        for (int i = 1; i <= 20; i++) sets.add(JsonParser.parseString("{\"weight\": \"" + 5 * i + "\", \"reps\": \"5\"}"));
        legDay.getAsJsonArray("exercises").get(0).getAsJsonObject().add("sets", sets);
        server.store().saveWorkout(demoUser(), legDay);
        WorkoutDetailedActivity details = openLegDay();
        ((RecyclerView) details.findViewById(R.id.exercisesRecyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        android.widget.ListView setList = next(details, SetsActivity.class).findViewById(R.id.setsListView);
        for (int row : new int[] {20, 8}) { // rows scrolled out of sight come back showing other sets
            setList.setSelection(row);
            ShadowLooper.idleMainLooper();
        }
        // Each position must still hold its own set after the rows were reused; for example,
        // position 7 must hold weight "40".
        for (int i = 0; i < 20; i++) assertEquals(String.valueOf(5 * (i + 1)), ((Set) setList.getItemAtPosition(i)).getWeight());
    }

    /** Parts the server leaves out compare as missing. */
    @Test
    public void aWorkoutsPartsCompareAlsoWhenLeftOut() {
        // The bare workout's objects are empty, so its fields are whatever Gson leaves unset. Each
        // equals is called on that side and must still return false instead of failing.
        Workout full = GsonProvider.get().fromJson("{\"totals\": {\"tonnage\": \"800\", \"reps\": \"10\", \"unit\": \"kg\"},"
                + " \"parameters\": {\"bodyweight\": {\"value\": \"80\", \"unit\": \"kg\"}}, \"muscle_groups\": [{\"muscle_group_name\": \"Legs\"}]}", Workout.class);
        Workout bare = GsonProvider.get().fromJson("{\"totals\": {}, \"parameters\": {}, \"muscle_groups\": [{}]}", Workout.class);
        assertFalse(bare.getTotals().equals(full.getTotals()));
        assertFalse(bare.getParameters().equals(full.getParameters()));
        assertFalse(bare.getMuscleGroups().get(0).equals(full.getMuscleGroups().get(0)));
    }

    /**
     * Leaving an untouched workout finishes at once. After the notes change, back only opens a
     * question, and the screen finishes once it is answered yes.
     */
    @Test
    public void backAfterAnEditAsksBeforeLeaving() {
        WorkoutDetailedActivity details = openLegDay();
        details.onBackPressed();
        assertTrue(details.isFinishing());

        WorkoutDetailedActivity edited = openLegDay();
        ((EditText) edited.findViewById(R.id.notesEditText)).setText("Leg day, heavy");
        edited.onBackPressed();
        assertFalse(edited.isFinishing());
        answerYes();
        assertTrue(edited.isFinishing());
    }

    /**
     * An empty comment is refused with a toast. A filled one is sent, shows up as the single row
     * of the comments list and is stored as the workout's first comment on the server.
     */
    @Test
    public void aCommentReachesTheServerAndShowsAndAnEmptyOneIsRefused() {
        WorkoutDetailedActivity details = openLegDay();
        details.findViewById(R.id.sendCommentButton).performClick();
        assertEquals("The comment is empty", ShadowToast.getTextOfLatestToast());

        ((EditText) details.findViewById(R.id.commentEditText)).setText("Nice depth");
        details.findViewById(R.id.sendCommentButton).performClick();
        await(() -> rows(details, R.id.gymCommentsRecyclerView) == 1);
        assertEquals("Nice depth", server.store().workout(demoUser(), "3").getAsJsonArray("comments")
                .get(0).getAsJsonObject().get("comment").getAsString());
    }

    @Test
    public void aNewCommentPushRefreshesTheOpenWorkoutAlsoAfterItWasStopped() {
        ActivityController<WorkoutDetailedActivity> screen = legDayScreen();
        // Stopping and restarting the screen before the broadcast checks that the comment push is
        // still handled after the screen was stopped.
        screen.pause().stop().start().resume();
        WorkoutDetailedActivity details = screen.get();
        // The comment is put on the server first, so the refresh the broadcast starts can find it.
        server.store().addComment(demoUser(), "3", "From the trainer");

        LocalBroadcastManager.getInstance(details).sendBroadcast(new Intent(GymFirebaseMessagingService.Companion.getCOMMENT_INTENT_NAME()));

        await(() -> details.findViewById(R.id.gymCommentsRecyclerView) != null && rows(details, R.id.gymCommentsRecyclerView) == 1);
    }

    @Test
    public void deletingRemovesTheWorkoutOnTheServerAndFromTheList() {
        WorkoutDetailedActivity details = openLegDay();
        // The intent main started for the details screen is taken here, so the deletion result can
        // be delivered back to main below.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        // Before deleting, the main chart counts two gym workouts. After the result reaches main,
        // the count drops to one, the list goes from three rows to two and the server keeps two
        // workouts.
        await(() -> chartedGymWorkouts() == 2);
        shadowOf(details).clickMenuItem(R.id.removeWorkoutAction);
        answerYes();

        await(details::isFinishing);
        assertEquals(2, server.store().workouts(demoUser()).size());
        shadowOf(main).receiveResult(request, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        assertEquals(2, rows(main, R.id.my_workouts_recycler_view));
        await(() -> chartedGymWorkouts() == 1);
    }

    /**
     * The first save-as-plan is confirmed with its name field left as it is and must add no plan,
     * leaving the server's two. The second, named Legs again, adds a third plan locally and as the
     * server's third entry.
     */
    @Test
    public void savingAsAPlanCreatesItOnTheServerAndLocallyButNotWithoutAName() {
        WorkoutDetailedActivity details = openLegDay();
        shadowOf(details).clickMenuItem(R.id.saveWorkoutTemplateAction);
        answerYes();
        assertEquals(2, server.store().plans(demoUser()).size());

        shadowOf(details).clickMenuItem(R.id.saveWorkoutTemplateAction);
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.workoutPlanTextInputEditText)).setText("Legs again");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The second click is not followed by idling; the await waits for the local plan store to
        // reach three instead.
        await(() -> WorkoutDataProvider.getWorkoutData().getAllWorkoutTemplates().size() == 3);
        assertEquals("Legs again", server.store().plans(demoUser()).get(2).get("name").getAsString());
    }
}
