/*
 * Robolectric tests of the trainer and about sections of MainActivity and the screens reached from
 * them, against the stub server's Store. Each test prepares the Store first, by linking the demo
 * user to the Store's first trainer with a paid-until time or by adding comments, workouts and
 * plans. It then signs in, builds a visible MainActivity on the chosen section, waits for the
 * views that appear once data has loaded, and follows clicks into the next activities or the
 * browser intent. The about test signs in twice so that a change to the user's showAds flag is
 * synced before the second screen is built.
 */
package com.alvevex.gymwolf.main.trainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.alvevex.gymwolf.AppTest;
import com.alvevex.gymwolf.R;
import com.alvevex.gymwolf.chat.conversation.ConversationActivity;
import com.alvevex.gymwolf.main.MainActivity;
import com.alvevex.gymwolf.main.trainer.personal.comments.TrainerCommentsActivity;
import com.alvevex.gymwolf.main.trainer.personal.plans.TrainerPlansActivity;
import com.alvevex.gymwolf.main.trainer.trainers.PersonalTrainersActivity;
import com.alvevex.gymwolf.plan.WorkoutPlanActivity;
import com.alvevex.gymwolf.workout.details.WorkoutDetailedActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.Store;

public class TrainerTest extends AppTest {

    /** The main screen with the section of this title shown. */
    private MainActivity section(int title) {
        // The activity is made visible so that its lists are laid out and
        // findViewHolderForAdapterPosition finds their rows.
        return section(Robolectric.buildActivity(MainActivity.class).setup().visible().get(), title);
    }

    private Store.User trainer() {
        return server.store().trainers().get(0);
    }

    /** Test code alone marks the demo user as paid for the trainer until days from now. */
    private void payTrainer(int days) {
        demoUser().trainer = trainer();
        // days × 86400000 ms is that many days; the long literal keeps the product in long, so 30
        // days (2,592,000,000 ms) does not overflow int. The formatter uses the default time zone.
        demoUser().paidForTrainerUntil = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    private static int rows(View root, int id) {
        RecyclerView list = root.findViewById(id);
        // A list whose adapter is not set yet counts as zero rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void meetTrainersListsThemOpensATrainersPaymentPageAndGoesWithTheTab() {
        signIn(demoUser());
        MainActivity main = section(R.string.section_trainer);
        await(() -> main.findViewById(R.id.meetTrainersButton) != null);
        main.findViewById(R.id.meetTrainersButton).performClick();
        PersonalTrainersActivity trainers = next(main, PersonalTrainersActivity.class);
        RecyclerView list = trainers.findViewById(R.id.personalTrainersRecyclerView);
        assertEquals(1, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.personalTrainerButton).performClick();
        Intent browser = shadowOf(trainers).getNextStartedActivity();
        String base = main.getString(R.string.URL);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Only the prefix is compared, up to the session id; the trainer's page is chosen by the
        // trainer's id.
        assertTrue(browser.getDataString().startsWith(base + "/url?page=trainer/" + trainer().id + "&session_id="));

        // Switching to the workout list must remove the trainer tab's fragment, leaving exactly
        // one fragment.
        main.showWorkoutList(); // the trainer tab's own screen leaves with it
        ShadowLooper.idleMainLooper();
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void aPaidUserSeesTheirTrainerWithCommentsPlansChatAndTheExpiryNotice() {
        // Paid for three days, the user sees the expiry notice; paid for thirty days further down,
        // the notice is GONE.
        payTrainer(3);
        server.store().addComment(trainer(), "1", "Good depth on the bench");
        signIn(demoUser());
        MainActivity main = section(R.string.section_trainer);
        await(() -> main.findViewById(R.id.trainerNameTextView) != null);

        assertEquals("Jane Trainer", ((TextView) main.findViewById(R.id.trainerNameTextView)).getText().toString());
        // The lists are searched from the window's decor view; both the single comment and the
        // trainer's plan show one row each.
        assertEquals(1, rows(main.getWindow().getDecorView(), R.id.trainerCommentsRecyclerView));
        assertEquals(1, rows(main.getWindow().getDecorView(), R.id.trainerPlansRecyclerView));
        assertEquals(View.VISIBLE, main.findViewById(R.id.trainerExpirationLayout).getVisibility());
        main.findViewById(R.id.chatWithTrainerButton).performClick();
        assertEquals(ConversationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        payTrainer(30);
        MainActivity later = section(R.string.section_trainer);
        await(() -> later.findViewById(R.id.trainerNameTextView) != null);
        assertEquals(View.GONE, later.findViewById(R.id.trainerExpirationLayout).getVisibility());
    }

    @Test
    public void allTrainerCommentsOpenTheirWorkout() {
        payTrainer(30);
        // Six comments on workout "1", so the see-all screen must list all six and its first row
        // opens that workout.
        for (int i = 0; i < 6; i++) server.store().addComment(trainer(), "1", "Comment " + i);
        signIn(demoUser());
        MainActivity main = section(R.string.section_trainer);
        await(() -> main.findViewById(R.id.seeAllCommentsButton) != null);
        main.findViewById(R.id.seeAllCommentsButton).performClick();
        TrainerCommentsActivity comments = next(main, TrainerCommentsActivity.class);
        RecyclerView list = comments.findViewById(R.id.trainer_comments_recycler_view);
        assertEquals(6, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent workout = shadowOf(comments).getNextStartedActivity();
        assertEquals(WorkoutDetailedActivity.class.getName(), workout.getComponent().getClassName());
        assertEquals("1", workout.getStringExtra(WorkoutDetailedActivity.EXTRA_WORKOUT_ID));
    }

    @Test
    public void allTrainerPlansOpenThePlan() {
        payTrainer(30);
        String workoutId = server.store().saveWorkout(trainer(), JsonParser.parseString("{\"workout_date\":\"1700000000\","
                + "\"exercises\":[{\"exercise\":{\"id\":\"61\",\"name\":\"Squat\"},\"sets\":[{\"weight\":\"60\",\"reps\":\"5\"}]}]}")
                .getAsJsonObject()).get("id").getAsString();
        for (int i = 0; i < 5; i++) server.store().createPlan(trainer(), workoutId, "Plan " + i);
        signIn(demoUser());
        MainActivity main = section(R.string.section_trainer);
        await(() -> main.findViewById(R.id.seeAllPlansButton) != null);
        main.findViewById(R.id.seeAllPlansButton).performClick();
        TrainerPlansActivity plans = next(main, TrainerPlansActivity.class);
        assertEquals(main.getString(R.string.trainer_plans_title), plans.getTitle().toString());
        RecyclerView list = plans.findViewById(R.id.trainer_plan_recycler_view);
        assertEquals(6, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        WorkoutPlanActivity plan = next(plans, WorkoutPlanActivity.class);
        // The first row opens "Plan 4", the plan created last, so the plans list puts the newest
        // plan first.
        await(() -> "Plan 4".contentEquals(plan.getTitle()));
    }

    @Test
    public void aboutShowsTheVersionLinksAndRemoveAdsOnlyWhenAdsShow() {
        signInAndSync(demoUser());
        MainActivity main = section(R.string.section_about);
        assertEquals("1.0", ((TextView) main.findViewById(R.id.appVersion)).getText().toString());
        assertTrue(((TextView) main.findViewById(R.id.tosLink)).getText().toString().contains("Terms of service"));
        // The demo user sees ads, so Remove ads shows; after showAds is cleared and synced again
        // it is GONE.
        assertEquals(View.VISIBLE, main.findViewById(R.id.about_remove_ads_button).getVisibility());

        demoUser().showAds = false;
        signInAndSync(demoUser());
        MainActivity premium = section(R.string.section_about);
        assertEquals(View.GONE, premium.findViewById(R.id.about_remove_ads_button).getVisibility());
    }
}
