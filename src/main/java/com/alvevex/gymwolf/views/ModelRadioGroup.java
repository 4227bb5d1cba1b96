/*
 * Radio group kept in step with a ViewModel. On each model update, every RadioButton child asks
 * the view model whether it should be checked, and each check the user makes is passed to the view
 * model's select. The view model must be set before either of these happens, or checkState throws.
 */
package com.alvevex.gymwolf.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alvevex.gymwolf.helpers.ModelView;

public class ModelRadioGroup extends RadioGroup implements ModelView.Dependent{

    public interface ViewModel {
        void select(int radioButtonId);

        boolean isChecked(int radioButtonId);
    }

    private ViewModel mViewModel;

    public ModelRadioGroup(Context context) {
        super(context);
        initModelRadioGroup();
    }

    public ModelRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initModelRadioGroup();
    }

    private void initModelRadioGroup() {
        setOnCheckedChangeListener((radioGroup, checkedId) -> onCheckedChange(radioGroup, checkedId));
    }

    public void setViewModel(ViewModel viewModel) {
        mViewModel = viewModel;
        // Renders at once, so the buttons reflect the new view model immediately.
        onModelUpdate();
    }

    @Override
    public void onModelUpdate() {
        checkState();
        for (int i = 0; i < getChildCount(); ++i) {
            // Children that are not RadioButtons are skipped.
            if (getChildAt(i) instanceof RadioButton) {
                RadioButton radioButton = (RadioButton) getChildAt(i);
                radioButton.setChecked(mViewModel.isChecked(radioButton.getId()));
            }
        }
    }

    private void onCheckedChange(RadioGroup radioGroup, int checkedId) {
        checkState();
        // The id of the newly checked button is passed on as it is, with no lookup here.
        mViewModel.select(checkedId);
    }

    private void checkState() {
        if (mViewModel == null) {
            throw new RuntimeException("ModelRadioGroup not properly initialized");
        }
    }

}
