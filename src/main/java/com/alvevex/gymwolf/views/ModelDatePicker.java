/*
 * Text view that shows the Timestamp held by a model as a formatted date and opens a date picker
 * dialog when tapped. Picking a date writes a new Timestamp back to the model and refreshes the
 * text. A model must be set through setModel or setTextualModel before any click or update, or
 * checkState throws. setTextualModel wraps a TextualDate model in an adapter that converts in both
 * directions.
 */
package com.alvevex.gymwolf.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

import androidx.appcompat.widget.AppCompatTextView;

import com.alvevex.gymwolf.helpers.ModelView;
import com.alvevex.gymwolf.model.TextualDate;
import com.alvevex.gymwolf.model.Timestamp;

import java.text.DateFormat;
import java.util.Calendar;

public class ModelDatePicker extends AppCompatTextView implements ModelView.Dependent {

    private ModelView.Model<Timestamp> mModel;
    /**
     * Defaults to the date format of the default style and locale until setDateFormat replaces it;
     * a new format takes effect at the next onModelUpdate.
     */
    private DateFormat mDateFormat = DEFAULT_DATE_FORMAT;
    /**
     * Dialog from the latest click; a new click dismisses it before creating another, so only one
     * stays open.
     */
    private DatePickerDialog mDialog;

    private final static DateFormat DEFAULT_DATE_FORMAT = DateFormat.getDateInstance();

    public ModelDatePicker(Context context) {
        super(context);
        initOnClick();
    }

    public ModelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOnClick();
    }

    public ModelDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initOnClick();
    }

    private void initOnClick() {
        setOnClickListener(view -> onClick());
    }

    public void setDateFormat(DateFormat format) {
        mDateFormat = format;
    }

    public void setTextualModel(ModelView.Model<TextualDate> model) {
        // Reading converts a TextualDate to a Timestamp. Writing formats the Timestamp with the
        // format of the model's current value at the moment of the write.
        ModelView.Model<Timestamp> timestampModel = new ModelView.Adapter<>(model, TextualDate::getTimestamp, timestamp -> timestamp.getTextualDate(model.get().getFormat()));
        setModel(timestampModel);
    }

    public void setModel(ModelView.Model<Timestamp> model) {
        mModel = model;
        // Renders at once, so assigning a model also fills in the text.
        onModelUpdate();
    }

    public void onClick() {
        checkState();
        if(mDialog != null)
            mDialog.dismiss();
        Calendar calendar = mModel.get().getCalendar();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, with January as 0, which is the same convention
        // DatePickerDialog uses for its month argument.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        mDialog = new DatePickerDialog(getContext(), (datePicker, pickedYear, pickedMonth, pickedDay) -> onDatePicked(datePicker, pickedYear, pickedMonth, pickedDay), year, month, day);
        mDialog.show();
    }

    @Override
    public void onModelUpdate() {
        checkState();
        setText(mModel.get().getTextualDate(mDateFormat).toString());
    }

    private void onDatePicked(DatePicker datePicker, int year, int month, int day) {
        checkState();
        if(mDialog == null)
            return;
        mDialog.hide();
        // The calendar starts at the current time and only year, month and day are replaced, so
        // the time-of-day fields keep the time at which the date was picked.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        mModel.accept(new Timestamp(calendar));
        onModelUpdate();
    }

    private void checkState() {
        if (mModel == null) {
            throw new RuntimeException("ModelDatePicker not properly initialized");
        }
    }
}
