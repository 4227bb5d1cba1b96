/*
 * Robolectric tests of the workout plans tab and of WorkoutPlanActivity, against the stub server's
 * Store. plansSection syncs a user, builds a visible MainActivity, selects the third tab and idles
 * the looper. openPushDay then opens the first listed plan through next, a helper from the test
 * base. The tests check the listed plans or the empty state, that the add button switches to the
 * workout list, that a plan shows its exercises and sets, that a plan known only to the server is
 * fetched by id, and that creating a workout from a plan either opens it or shows a failure toast.
 */
package com.alvevex.gymwolf.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonParser;
import com.alvevex.gymwolf.AppTest;
import com.alvevex.gymwolf.R;
import com.alvevex.gymwolf.exercise.ExerciseDetailedActivity;
import com.alvevex.gymwolf.main.MainActivity;
import com.alvevex.gymwolf.main.workoutlist.WorkoutListFragment;
import com.alvevex.gymwolf.workout.details.WorkoutDetailedActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

public class WorkoutPlansTest extends AppTest {

    /** The plans section of the main screen after the user's sync. */
    private MainActivity plansSection(Store.User user) {
        signInAndSync(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(2).select();
        // Idling runs the fragment change posted by selecting the tab, so the plans views exist
        // when the test reads them.
        ShadowLooper.idleMainLooper();
        return main;
    }

    private WorkoutPlanActivity openPushDay() {
        MainActivity main = plansSection(demoUser());
        ((RecyclerView) main.findViewById(R.id.workoutPlansRecyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        return next(main, WorkoutPlanActivity.class);
    }

    @Test
    public void thePlansTabListsTheSyncedPlansOrTheEmptyState() {
        MainActivity main = plansSection(demoUser());
        // The demo user has two synced plans, so the empty-state text is GONE; a fresh user sees
        // it instead.
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.workoutPlansRecyclerView)).getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.noWorkoutPlansTextView).getVisibility());

        MainActivity fresh = plansSection(server.store().createUser());
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.noWorkoutPlansTextView).getVisibility());
    }

    @Test
    public void addPlanShowsTheWorkoutList() {
        MainActivity main = plansSection(demoUser());
        main.findViewById(R.id.addPlanButton).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof WorkoutListFragment);
    }

    @Test
    public void aPlanShowsItsExercisesAndSetsAndAServerOnlyPlanIsFetched() {
        WorkoutPlanActivity plan = openPushDay();
        ViewGroup exercises = plan.findViewById(R.id.exercisesLayout);
        // The first plan has three exercises, and the first exercise's grid shows three sets.
        assertEquals(3, exercises.getChildCount());
        assertEquals(3, ((GridView) exercises.getChildAt(0).findViewById(R.id.exercise_list_grid_view)).getCount());
        exercises.getChildAt(0).performClick();
        next(plan, ExerciseDetailedActivity.class);

        // A plan belonging to another user is never synced to the demo user, so the activity must
        // fetch it by id; its title is set only once that fetch is answered.
        Store.User trainer = server.store().createUser();
        String workoutId = server.store().saveWorkout(trainer, JsonParser.parseString("{\"workout_date\":\"1700000000\","
                + "\"exercises\":[{\"exercise\":{\"id\":\"61\",\"name\":\"Squat\"},\"sets\":[{\"weight\":\"100\",\"reps\":\"5\"}]}]}")
                .getAsJsonObject()).get("id").getAsString();
        String planId = server.store().createPlan(trainer, workoutId, "From your trainer");
        WorkoutPlanActivity remote = Robolectric.buildActivity(WorkoutPlanActivity.class,
                WorkoutPlanActivity.Companion.getIntent(RuntimeEnvironment.getApplication(), planId)).setup().get();
        await(() -> "From your trainer".contentEquals(remote.getTitle()));
        assertEquals(1, ((ViewGroup) remote.findViewById(R.id.exercisesLayout)).getChildCount());
    }

    @Test
    public void createWorkoutMakesItOnTheServerAndOpensItOrTellsItFailed() {
        WorkoutPlanActivity plan = openPushDay();
        plan.findViewById(R.id.createWorkoutButton).performClick();
        // Waiting for any started activity means the server has answered; it now holds the demo
        // user's three workouts plus the new one.
        await(() -> shadowOf(plan).peekNextStartedActivity() != null);
        assertEquals(4, server.store().workouts(demoUser()).size());
        WorkoutDetailedActivity workout = next(plan, WorkoutDetailedActivity.class);
        // The new workout carries the plan's three exercises.
        assertEquals(3, ((RecyclerView) workout.findViewById(R.id.exercisesRecyclerView)).getAdapter().getItemCount());

        // With the server stopped, the second create fails and only a toast is shown.
        server.stop();
        plan.findViewById(R.id.createWorkoutButton).performClick();
        await(() -> "Could not create a workout from this plan".equals(ShadowToast.getTextOfLatestToast()));
    }
}
