/*
 * Compound view of two ModelDatePicker views for the start and end dates of a Timespan, inflated
 * from a layout. Each picker reads and writes through an adapter bound to this view's private
 * getters and setters. Those methods go to whatever Timespan mModel holds at the time of the call,
 * so setModel switches models without building new adapters. Dependents added here are registered
 * on both adapters.
 */
package com.alvevex.gymwolf.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alvevex.gymwolf.R;
import com.alvevex.gymwolf.helpers.ModelView;
import com.alvevex.gymwolf.model.Timespan;
import com.alvevex.gymwolf.model.Timestamp;

import java.text.SimpleDateFormat;

public class TimespanPicker extends LinearLayout implements ModelView.Dependent{

    private ModelDatePicker mFromDateView;
    private ModelDatePicker mToDateView;
    private ModelView.Adapter<Timestamp> mFromDateAdapter;
    private ModelView.Adapter<Timestamp> mToDateAdapter;
    private Timespan mModel;

    public TimespanPicker(Context context) {
        super(context);
        initTwoDateLayout();
    }

    public TimespanPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTwoDateLayout();
    }

    public TimespanPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTwoDateLayout();
    }

    public void setModel(Timespan model) {
        mModel = model;
        onModelUpdate();
    }

    private void initTwoDateLayout() {
        // A default Timespan has to exist before the pickers' setModel calls below, because each
        // of them renders at once and reads its date through mModel.
        mModel = new Timespan();
        inflate(getContext(), R.layout.pick_timespan_layout, this);
        mFromDateView = findViewById(R.id.start_date);
        mToDateView = findViewById(R.id.end_date);
        // The method references read mModel at call time, which is what lets setModel swap the
        // Timespan underneath them.
        mFromDateAdapter = new ModelView.Adapter<>(this::getFromDate, this::setFromDate);
        mToDateAdapter = new ModelView.Adapter<>(this::getToDate, this::setToDate);
        mFromDateView.setModel(mFromDateAdapter);
        mToDateView.setModel(mToDateAdapter);
        // The pattern gives the full month name, the day without padding and a four-digit year, in
        // the default locale.
        SimpleDateFormat format = new SimpleDateFormat("MMMM d, yyyy");
        mFromDateView.setDateFormat(format);
        mToDateView.setDateFormat(format);
    }

    private Timestamp getFromDate() {
        return mModel.getFromDate();
    }

    private void setFromDate(Timestamp timestamp) {
        mModel.setFromDate(timestamp);
    }

    private Timestamp getToDate() {
        return mModel.getToDate();
    }

    private void setToDate(Timestamp timestamp) {
        mModel.setToDate(timestamp);
    }

    public void addDependent(ModelView.Dependent dependent) {
        // Registers the same dependent on both date adapters.
        mToDateAdapter.addDependent(dependent);
        mFromDateAdapter.addDependent(dependent);
    }

    @Override
    public void onModelUpdate() {
        // Refreshes both date texts from the current Timespan.
        mFromDateView.onModelUpdate();
        mToDateView.onModelUpdate();
    }
}
