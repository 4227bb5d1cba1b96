/*
 * Spinner view model over a list of values. Positions index the list, and selecting a position
 * writes that value to the model. One extra position, just past the end of the list, stands for no
 * selection: it shows a configurable string and writes null to the model. Item text comes from a
 * getter function that defaults to toString, and the setters return this so calls can be chained.
 */
package com.alvevex.gymwolf.views;

import com.alvevex.gymwolf.helpers.Fn;
import com.alvevex.gymwolf.helpers.ModelView;

import java.util.Arrays;
import java.util.List;

public class SpinnerViewModel<T> implements ModelSpinner.ViewModel {

    private List<T> mValues;
    private ModelView.Model<T> mModel;
    private String mNothingSelectedString = "(none selected)";
    private Fn.Function<T, String> mItemTextGetter = Object::toString;

    public SpinnerViewModel() {

    }

    public SpinnerViewModel(ModelView.Model<T> model, List<T> values) {
        mModel = model;
        mValues = values;
    }

    public SpinnerViewModel(ModelView.Model<T> model, T[] values) {
        mModel = model;
        // Arrays.asList gives a fixed-size view backed by the array, so later changes to the
        // array's elements appear in the spinner.
        mValues = Arrays.asList(values);
    }

    public SpinnerViewModel<T> setModel(ModelView.Model<T> model) {
        mModel = model;
        return this;
    }

    public SpinnerViewModel<T> setValueRange(T[] values) {
        mValues = Arrays.asList(values);
        return this;
    }

    public SpinnerViewModel<T> setValueRange(List<T> values) {
        mValues = values;
        return this;
    }

    public SpinnerViewModel<T> setItemTextGetter(Fn.Function<T, String> textGetter) {
        mItemTextGetter = textGetter;
        return this;
    }

    @Override
    public void select(int pos) {
        mModel.accept(mValues.get(pos));
    }

    @Override
    public void selectNothing() {
        // The model receives null when the user picks the nothing-selected position.
        mModel.accept(null);
    }

    @Override
    public int getCount() {
        // Counts only the real values; the nothing-selected position is not included.
        return mValues.size();
    }

    @Override
    public int getPosition() {
        // Scans linearly, calling equals on each list element with the model's value. A null or
        // unmatched value gives the size, so with three values and no match the result is 3.
        T reference = mModel.get();
        for(int i=0;i<mValues.size();++i)
            if(mValues.get(i).equals(reference))
                return i;
        return mValues.size(); // return the nothing selected position
    }

    @Override
    public String getString(int position) {
        return mItemTextGetter.apply(mValues.get(position));
    }

    @Override
    public String getNothingSelectedString() {
        return mNothingSelectedString;
    }

    public SpinnerViewModel<T> setNothingSelectedString(String nothingSelectedString) {
        mNothingSelectedString = nothingSelectedString;
        return this;
    }
}
