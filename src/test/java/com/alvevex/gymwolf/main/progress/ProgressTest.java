/*
 * Robolectric tests of the progress tab's summary, gym and cardio pages and of the main screen's
 * weekly bar chart, all checked against the demo user's seeded workouts in the stub server's
 * Store. progressTab builds MainActivity, waits until the weekly chart has data and switches to
 * the progress section. showsTheDemoFigures reads chart bars and binds list rows by hand to
 * compare them with fixed figures. Further tests cover offline reading from the cache, a failure
 * that arrives after the tab was left, an anonymous user and miles formatting.
 */
package com.alvevex.gymwolf.main.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.alvevex.gymwolf.ApiProvider;
import com.alvevex.gymwolf.AppTest;
import com.alvevex.gymwolf.R;
import com.alvevex.gymwolf.main.MainActivity;
import com.alvevex.gymwolf.utils.UnitUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The progress tab and the main screen's 8-week chart. */
public class ProgressTest extends AppTest {

    /** The main screen once synced (its 8-week chart filled), on the progress tab. */
    private static MainActivity progressTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The weekly chart gets its data only after the sync, so waiting on it ensures the figures
        // tested later have arrived.
        await(() -> ((BarChart) activity.findViewById(R.id.main_weeks_chart)).getData() != null);
        return section(activity, R.string.section_progress);
    }

    /** The last 30 days' bar of a period chart. */
    private static float lastPeriod(Activity activity, int chart) {
        // Reads the first entry of the chart's second data set.
        return ((BarChart) activity.findViewById(chart)).getData().getDataSets().get(1).getEntryForIndex(0).getY();
    }

    private static String row(Activity activity, int list, int position, int text) {
        RecyclerView.Adapter adapter = ((RecyclerView) activity.findViewById(list)).getAdapter();
        // Creating and binding a holder directly reads the row's text without relying on the
        // RecyclerView having laid the row out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(activity.findViewById(list), 0);
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(text)).getText().toString();
    }

    /** The demo user's seeded workouts, all in the last 30 days: two gym, one 5 km run of 27:30. */
    private static void showsTheDemoFigures(MainActivity activity) {
        assertEquals(3, lastPeriod(activity, R.id.summary_bar_chart_workout), 0);
        PieChart popular = activity.findViewById(R.id.summary_bar_chart_popular_exercises);
        assertEquals(6, popular.getData().getDataSets().get(0).getEntryCount());
        assertEquals("Squat", popular.getData().getDataSets().get(0).getEntryForIndex(0).getLabel());

        ViewPager pages = activity.findViewById(R.id.progress_viewpager);
        pages.setCurrentItem(1);
        // Reaching the gym charts requires switching the ViewPager to page 1 first, and page 2 for
        // the cardio charts below.
        assertEquals(5450, lastPeriod(activity, R.id.gym_bar_chart_weight_lifted), 0);
        assertEquals(2, lastPeriod(activity, R.id.gym_bar_chart_workout), 0);
        assertEquals("Squat, Lunge", row(activity, R.id.gym_recycler_view_workouts, 0, R.id.gym_workout_title));
        assertEquals("2120.00 kg", row(activity, R.id.gym_recycler_view_workouts, 0, R.id.gym_workout_weight));
        assertEquals("40 reps", row(activity, R.id.gym_recycler_view_workouts, 0, R.id.gym_workout_reps));

        pages.setCurrentItem(2);
        assertEquals(5000, lastPeriod(activity, R.id.cardio_bar_chart_distance), 0);
        // The run's time of 27:30 appears here in seconds: 27 × 60 + 30 = 1650.
        assertEquals(1650, lastPeriod(activity, R.id.cardio_bar_chart_time), 0);
        assertEquals(1, lastPeriod(activity, R.id.cardio_bar_chart_workout), 0);
        assertEquals("5.00 km", row(activity, R.id.cardio_recycler_view_workouts, 0, R.id.cardio_workout_distance));
        // The list drops the 30 seconds and keeps a trailing space after the minutes.
        assertEquals("27m ", row(activity, R.id.cardio_recycler_view_workouts, 0, R.id.cardio_workout_time));
    }

    @Test
    public void registeredUserSeesTheServersFiguresAndOfflineTheCachedCopy() {
        signIn(demoUser());
        MainActivity online = progressTab();
        await(() -> ((ViewPager) online.findViewById(R.id.progress_viewpager)).getAdapter() != null);
        showsTheDemoFigures(online);

        // Taking the application's network away makes the second progressTab read the same figures
        // from its cached copy.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        showsTheDemoFigures(progressTab());
    }

    @Test
    public void aFailureArrivingAfterTheTabWasLeftIsDropped() {
        signIn(demoUser());
        MainActivity activity = progressTab();
        await(() -> ((ViewPager) activity.findViewById(R.id.progress_viewpager)).getAdapter() != null);
        // Holding the Store's lock delays the server's answers, so the tab is left, reopened and
        // left again before any fetch is answered; the logout makes every fetch after it fail with
        // an unknown session.
        synchronized (server.store()) { // the server answers the next fetch once its tab is left
            section(activity, R.string.section_about);
            section(activity, R.string.section_progress);
            server.store().logout(demoUser(), ApiProvider.getSessionId().toString(), null);
            section(activity, R.string.section_about);
        }
        // The awaited toast comes from this fetch, made while the tab is shown; a failure for a
        // fetch whose tab was already left must not show one.
        section(activity, R.string.section_progress); // this fetch fails too, after the first
        await(() -> "Unknown session_id".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** Without a fetch the pages are there at once, and empty. */
    @Test
    public void anonymousUserFetchesNoProgress() {
        signIn(server.store().createUser());
        MainActivity activity = progressTab();
        // The adapter is set without waiting, and the summary chart has no data because nothing is
        // fetched for an anonymous user.
        assertNotNull(((ViewPager) activity.findViewById(R.id.progress_viewpager)).getAdapter());
        assertNull(((BarChart) activity.findViewById(R.id.summary_bar_chart_workout)).getData());
    }

    @Test
    public void imperialDistancesAreInMiles() {
        // 1609 metres is formatted with two decimals as one mile in imperial units.
        assertEquals("1.00 mi", UnitUtils.Companion.getDistanceByMeter(RuntimeEnvironment.getApplication(), 1609, false));
    }

    @Test
    public void mainScreenChartHoldsTheServersWeeklyCounts() {
        signIn(demoUser());
        MainActivity activity = progressTab();
        JsonArray weeks = server.store().weeks(demoUser());
        int entries = 0, gym = 0, cardio = 0;
        for (IBarDataSet set : ((BarChart) activity.findViewById(R.id.main_weeks_chart)).getData().getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++, entries++) {
                BarEntry bar = set.getEntryForIndex(i);
                // Bar x runs from 0 to 7 and weeks[7 - x] is read, so bar x = 7 (the rightmost)
                // matches weeks[0] and bar 0 matches weeks[7].
                JsonObject week = weeks.get(7 - (int) bar.getX()).getAsJsonObject(); // newest week rightmost
                assertEquals(week.get("gym").getAsFloat(), bar.getYVals()[0], 0);
                assertEquals(week.get("cardio").getAsFloat(), bar.getYVals()[1], 0);
                // Each bar stacks the gym count at index 0 and the cardio count at index 1; the
                // float is narrowed to int by the compound addition.
                gym += bar.getYVals()[0];
                cardio += bar.getYVals()[1];
            }
        }
        // Eight weekly bars whose totals match the seeded two gym workouts and one cardio workout.
        assertEquals(8, entries);
        assertEquals(2, gym);
        assertEquals(1, cardio);
    }
}
