/*
 * Shows a combined chart of three fixed bar series, each with ten entries, under x-axis labels
 * running from "1990" to "1999". onCreate builds the labels and entries, wraps the three bar data
 * sets in one CombinedData, and hands it to the chart. It then sets an index-based formatter so
 * each x value shows the label at that position. The options menu is inflated from a resource, and
 * its settings item is consumed without any further action.
 */
package com.alvevex.gymwolf.plot;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.alvevex.gymwolf.R;

import java.util.ArrayList;

public class PlotTestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plot_test2);

        CombinedChart chart;
        chart = findViewById(R.id.chart);
        chart.setPinchZoom(false);
        chart.setDrawBarShadow(false);
        chart.setDrawGridBackground(false);

        ArrayList<String> labels = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // Adding the empty string turns the int sum into text: i = 0 gives "1990" and i = 9
            // gives "1999".
            labels.add(((1990+i) + ""));
        }

        ArrayList<BarEntry> barEntries = new ArrayList<>();
        ArrayList<BarEntry> barEntries2 = new ArrayList<>();
        ArrayList<BarEntry> barEntries3 = new ArrayList<>();

        for (int i = 0; i < 10; i++) {
            // BarEntry takes (x, y); here both are i, so this series runs from (0, 0) to (9, 9).
            barEntries.add(new BarEntry(i, i));
        }

        for (int i = 0; i < 10; i++) {
            // The x value is shifted by one, so this series covers x 1 to 10, and at x = 3 its bar
            // has value 2.
            barEntries2.add(new BarEntry(i + 1, i));
        }

        for (int i = 0; i < 10; i++) {
            // The x value is shifted by two, so this series covers x 2 to 11, and at x = 3 its bar
            // has value 1.
            barEntries3.add(new BarEntry(i + 2, i));
        }

        BarDataSet set1 = new BarDataSet(barEntries, "Company A");
        set1.setColor(Color.rgb(104, 241, 175));
        BarDataSet set2 = new BarDataSet(barEntries2, "Company B");
        set2.setColor(Color.rgb(164, 228, 251));
        BarDataSet set3 = new BarDataSet(barEntries3, "Company C");
        set3.setColor(Color.rgb(242, 247, 158));

        ArrayList<BarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        dataSets.add(set2);
        dataSets.add(set3);

        CombinedData data = new CombinedData();
        // BarData expects a list of IBarDataSet, and Java generics are invariant, so the
        // BarDataSet list is copied into a new list of the interface type.
        data.setData(new BarData(new ArrayList<IBarDataSet>(dataSets)));
        chart.setData(data);
        // The formatter maps an x value to the label at that index, so x = 3 is shown as "1993".
        chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(labels));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_plot_test, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Returning true marks the settings item as handled; nothing else happens for it.
            return true;
        }

        // Any other item goes to the base activity.
        return super.onOptionsItemSelected(item);
    }
}
