/*
 * Drives the exercise screens in Robolectric against the test server: the main screen's exercises
 * tab, the tabbed ExerciseActivity with its search, the detail screen, and adding custom exercises
 * online and offline. exercisesSection signs the demo user in, waits until the synced catalogue's
 * All group holds 32 exercises, and selects tab 1. Most tests start from there and move from
 * screen to screen with next. pageRows and searchRows read counts straight from the RecyclerView
 * adapters, so any ad rows are counted too.
 */
package com.alvevex.gymwolf.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.gymwolf.AppTest;
import com.alvevex.gymwolf.GsonProvider;
import com.alvevex.gymwolf.R;
import com.alvevex.gymwolf.add.AddExerciseActivity;
import com.alvevex.gymwolf.data.JoinedExerciseData;
import com.alvevex.gymwolf.data.UnsyncedExerciseData;
import com.alvevex.gymwolf.main.MainActivity;
import com.alvevex.gymwolf.model.Exercise;
import com.alvevex.gymwolf.model.MuscleGroup;
import com.alvevex.gymwolf.views.ModelSpinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

public class ExercisesTest extends AppTest {

    /** The exercises section of the main screen, once the sync has filled the catalogue. */
    private MainActivity exercisesSection() {
        signIn(demoUser());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting on the count makes the assertions below see the full catalogue of 32 rather than
        // whatever the background sync has written so far.
        await(() -> JoinedExerciseData.getExerciseGroupByName("All").getExercises().size() == 32);
        ((com.google.android.material.tabs.TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(1).select();
        // Runs the tab-switch work queued on the main looper before the caller inspects the views.
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static int pageRows(ExerciseActivity activity, int page) {
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>". The page
        // must already have been created, or f is null and the next line throws.
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.exercisePager + ":" + page);
        return ((RecyclerView) f.requireView().findViewById(R.id.exercise_list_recycler_view)).getAdapter().getItemCount();
    }

    private static int searchRows(ExerciseActivity activity, String query) {
        ((SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.action_search_view).getActionView()).setQuery(query, false);
        // The query is set without submitting it (false), and results are read from the separate
        // pagerResultsLayout list, not from a pager page.
        return ((RecyclerView) activity.findViewById(R.id.pagerResultsLayout).findViewById(R.id.exercise_list_recycler_view))
                .getAdapter().getItemCount();
    }

    @Test
    public void aMuscleGroupTileOpensItsTabAndAllListsEveryExercise() {
        MainActivity main = exercisesSection();
        main.findViewById(R.id.legsImageView).performClick();
        ExerciseActivity exercises = next(main, ExerciseActivity.class);

        // Tapping the legs tile opens the pager at position 6, where 4 exercises are expected.
        assertEquals(6, ((androidx.viewpager.widget.ViewPager) exercises.findViewById(R.id.exercisePager)).getCurrentItem());
        assertEquals(4, pageRows(exercises, 6));
        assertTrue(allRows(main) >= 32);
    }

    @Test
    public void searchNarrowsTheCurrentTab() {
        MainActivity main = exercisesSection();
        main.findViewById(R.id.legsImageView).performClick();
        ExerciseActivity exercises = next(main, ExerciseActivity.class);

        // "squ" matches one exercise in the legs tab and "bench" matches none; while results show,
        // the pager is hidden.
        assertEquals(1, searchRows(exercises, "squ"));
        assertEquals(0, searchRows(exercises, "bench"));
        assertEquals(View.GONE, exercises.findViewById(R.id.exercisePager).getVisibility());
    }

    @Test
    public void detailsShowTheTextAndTheVideoOrElseTheImages() {
        signInAndSync(demoUser());
        // Exercise 41 has a video, so its screen shows the player. The second screen is opened by
        // id 53 alone and is expected to show images with the player hidden.
        Exercise bench = JoinedExerciseData.getExercise("41", null, "0");

        ExerciseDetailedActivity withVideo = Robolectric.buildActivity(ExerciseDetailedActivity.class,
                ExerciseDetailedActivity.Companion.getIntent(RuntimeEnvironment.getApplication(), bench)).setup().get();
        assertEquals("Barbell press lying on a flat bench.", ((TextView) withVideo.findViewById(R.id.descriptionTextView)).getText().toString());
        // In this setup the player fragment's view is a TextView that names the video id.
        TextView player = (TextView) withVideo.getFragmentManager().findFragmentById(R.id.youtubeFragment).getView();
        assertEquals("YouTube video gwBenchPr01", player.getText().toString());

        ActivityController<ExerciseDetailedActivity> images = Robolectric.buildActivity(ExerciseDetailedActivity.class,
                ExerciseDetailedActivity.Companion.getIntent(withVideo, "53")).setup();
        ExerciseDetailedActivity withImages = images.get();
        assertEquals(View.VISIBLE, withImages.findViewById(R.id.imageView).getVisibility());
        assertEquals(View.GONE, withImages.getFragmentManager().findFragmentById(R.id.youtubeFragment).getView().getVisibility());
        images.pause().stop().destroy();
        // Five seconds of main-looper time after destroy give any leftover slideshow callback the
        // chance to run and reschedule itself. A next scheduled time of zero means nothing is
        // queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime()); // the slideshow ends with the screen
    }

    @Test
    public void anExerciseReadsItsHeartRateAndEqualGroupsHashAlike() {
        // The JSON key heart_rate is read into the exercise's heart rate as the number 140.
        assertEquals(140, GsonProvider.get().fromJson("{\"heart_rate\": 140}", Exercise.class).getHeartRate());
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // initialize is called with the resource names before any MuscleGroup is built.
        MuscleGroup.initialize(res.getStringArray(R.array.muscle_groups), res.getString(R.string.muscle_group_cardio), res.getString(R.string.muscle_group_all));
        // Two groups built from the same name must collapse to one HashSet entry, so equals and
        // hashCode must agree.
        assertEquals(1, new HashSet<>(Arrays.asList(new MuscleGroup("Legs"), new MuscleGroup("Legs"))).size());
    }

    private AddExerciseActivity fillNewExercise(AddExerciseActivity add, int group, String name) {
        // A negative group leaves the spinner as it is, so a later call keeps the earlier choice.
        // The looper is idled so the selection is handled before the save is pressed.
        if (group >= 0) ((ModelSpinner) add.findViewById(R.id.muscleGroupSpinner)).setSelection(group);
        ShadowLooper.idleMainLooper();
        ((EditText) add.findViewById(R.id.nameEditText)).setText(name);
        add.findViewById(R.id.saveExerciseButton).performClick();
        return add;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device
    public void aNewExerciseIsSavedOnTheServerAndShowsInItsGroupAndMissingFieldsAreRefused() {
        MainActivity main = exercisesSection();
        main.findViewById(R.id.addExerciseButton).performClick();
        AddExerciseActivity add = next(main, AddExerciseActivity.class);
        ModelSpinner groups = add.findViewById(R.id.muscleGroupSpinner);
        assertTrue(groups.getHeight() >= groups.getChildAt(0).getHeight()); // "(none selected)" shows in full
        // With a name but no group, the group message appears; with a group but an empty name, the
        // name message appears.
        fillNewExercise(add, -1, "Box Jump");
        assertEquals("Please choose a muscle group", ShadowToast.getTextOfLatestToast());
        fillNewExercise(add, 5, "");
        assertEquals("Please enter the exercise name", ShadowToast.getTextOfLatestToast());

        // Group -1 keeps position 5, chosen on the empty-name attempt, which is saved on the
        // server as Legs below.
        fillNewExercise(add, -1, "Box Jump");

        // The screen finishes only after the save completes; then its result is OK and the server
        // holds the exercise with its group's original name.
        await(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals("Box Jump", server.store().customExercises(demoUser()).get(0).get("name").getAsString());
        assertEquals("Legs", server.store().customExercises(demoUser()).get(0).get("muscle_group_original_name").getAsString());
        assertTrue(JoinedExerciseData.getExerciseGroupByName("Legs").getExercises().stream().anyMatch(e -> e.getName().equals("Box Jump")));
    }

    @Test
    public void offlineANewExerciseWaitsForTheNextSync() {
        MainActivity main = exercisesSection();
        main.findViewById(R.id.legsImageView).performClick();
        ExerciseActivity exercises = next(main, ExerciseActivity.class);
        searchRows(exercises, "Pistol Squat");
        exercises.findViewById(R.id.addNewButton).performClick();
        AddExerciseActivity add = next(exercises, AddExerciseActivity.class);

        // Going offline just before the save stores the new exercise in the unsynced table instead
        // of on the server: one unsynced row, none on the server.
        setOnline(false);
        fillNewExercise(add, -1, "Pistol Squat");
        await(add::isFinishing);
        assertEquals(1, UnsyncedExerciseData.getExercises().size());
        assertEquals(0, server.store().customExercises(demoUser()).size());
        // The unsynced exercise still turns up in search.
        assertEquals(1, searchRows(exercises, "Pistol"));
        // Idling binds the result rows; findViewHolderForAdapterPosition returns null for a
        // position that has no bound view.
        ShadowLooper.idleMainLooper();
        ((RecyclerView) exercises.findViewById(R.id.pagerResultsLayout).findViewById(R.id.exercise_list_recycler_view))
                .findViewHolderForAdapterPosition(0).itemView.performClick();
        ExerciseDetailedActivity details = next(exercises, ExerciseDetailedActivity.class);
        assertEquals("Pistol Squat", ((TextView) details.findViewById(R.id.titleTextView)).getText().toString());

        setOnline(true);
        // The next sync uploads the exercise and empties the unsynced table.
        signInAndSync(demoUser());
        assertEquals("Pistol Squat", server.store().customExercises(demoUser()).get(0).get("name").getAsString());
        assertEquals(0, UnsyncedExerciseData.getExercises().size());
    }

    /**
     * Counts the All page (position 0) by opening ExerciseActivity from the abdominal tile and
     * moving the pager there. The adapter count includes any ad rows.
     */
    private static int allRows(MainActivity main) {
        main.findViewById(R.id.abdominalImageView).performClick();
        ExerciseActivity exercises = next(main, ExerciseActivity.class);
        ((androidx.viewpager.widget.ViewPager) exercises.findViewById(R.id.exercisePager)).setCurrentItem(0);
        ShadowLooper.idleMainLooper();
        return pageRows(exercises, 0);
    }

    @Test
    public void adRowsShowOnlyWhenTheUserSeesAds() {
        MainActivity main = exercisesSection();
        // The 32 exercises plus 3 ad rows, while the demo user sees ads.
        assertEquals(32 + 3, allRows(main));

        // Turning showAds off and syncing again removes the ad rows, leaving only the 32
        // exercises.
        demoUser().showAds = false;
        signInAndSync(demoUser());
        assertEquals(32, allRows(main));
    }
}
