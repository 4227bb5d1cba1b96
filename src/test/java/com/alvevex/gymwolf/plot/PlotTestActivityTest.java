/*
 * Builds PlotTestActivity through Robolectric's full setup and checks three things about its
 * combined chart: it is shown, it holds three data sets, and its x-axis formatter turns 0 into
 * "1990". It then fills a RoboMenu through onCreateOptionsMenu and expects selecting the settings
 * item to report it as handled.
 */
package com.alvevex.gymwolf.plot;

import static org.junit.Assert.assertEquals;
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
        CombinedChart chart = activity.findViewById(R.id.chart);
        assertTrue(chart.isShown());
        assertEquals(3, chart.getData().getDataSets().size());
        assertEquals("1990", chart.getXAxis().getValueFormatter().getFormattedValue(0, chart.getXAxis()));
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
    }
}
