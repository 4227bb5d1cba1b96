/*
 * Links radio button ids to the values of a model: selecting a button writes its mapped value, and
 * a button counts as checked when its value equals the model's current value. The mapping comes
 * either from a map or from two parallel arrays that are paired by index.
 */
package com.alvevex.gymwolf.views;

import com.alvevex.gymwolf.helpers.ModelView;

import java.util.HashMap;
import java.util.Map;

public class RadioGroupViewModel<T> implements ModelRadioGroup.ViewModel {
    private ModelView.Model<T> mModel;
    private Map<Integer, T> mValueMapping;

    public RadioGroupViewModel(ModelView.Model<T> model, Map<Integer, T> mapping) {
        setModel(model);
        setValueMapping(mapping);
    }

    public RadioGroupViewModel(ModelView.Model<T> model, int[] radiobuttonIds, T[] values) {
        setModel(model);
        setValueMapping(radiobuttonIds, values);
    }

    public void setModel(ModelView.Model<T> model) {
        mModel = model;
    }

    public void setValueMapping(Map<Integer, T> mapping) {
        mValueMapping = mapping;
    }

    public void setValueMapping(int[] radiobuttonIds, T[] values) {
        // Both arrays must have the same length; ids {a, b} with values {X, Y} give the mapping
        // a→X and b→Y.
        if(radiobuttonIds.length != values.length)
            throw new RuntimeException("Wrong value mapping for ModelRadioGroup");
        mValueMapping = new HashMap<>();
        for(int i=0;i<radiobuttonIds.length;++i)
            mValueMapping.put(radiobuttonIds[i], values[i]);
    }

    @Override
    public void select(int radioButtonId) {
        // An id with no mapping makes the model receive null.
        mModel.accept(mValueMapping.get(radioButtonId));
    }

    @Override
    public boolean isChecked(int radioButtonId) {
        // Every id that is queried must have a mapping, since equals is called on the mapped value
        // and compared with the model's value.
        return mValueMapping.get(radioButtonId).equals(mModel.get());
    }
}
