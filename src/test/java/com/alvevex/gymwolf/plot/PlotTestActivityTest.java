package com.alvevex.gymwolf.plot;

import static org.junit.Assert.assertTrue;

import android.view.Menu;

import com.github.mikephil.charting.charts.CombinedChart;
import com.alvevex.gymwolf.AppTest;
import com.alvevex.gymwolf.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;

public class PlotTestActivityTest extends AppTest {

    @Test
    public void opensWithItsChartAndMenu() {
        PlotTestActivity activity = Robolectric.buildActivity(PlotTestActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.chart).isShown() && activity.findViewById(R.id.chart) instanceof CombinedChart);
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
    }
}
