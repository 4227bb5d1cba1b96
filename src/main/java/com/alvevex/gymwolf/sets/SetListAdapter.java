/*
 * Backs a list of sets in which each row shows a number, a weight field, a reps field and a delete
 * icon, editing a SetList in place and calling Listener.onSetChanged after each change. getView
 * binds each row and tags both fields with the row position, so text watchers attached once per
 * inflated view write back to whatever row the view currently shows. Text changes are accepted
 * only for the row whose field last gained focus, which mFocusedRow records together with
 * mWeightOrRepsText so focus can be restored when rows are rebound. Entering reps in the last row,
 * or copying a set, appends a blank row, and that trailing row cannot be deleted.
 */
package com.alvevex.gymwolf.sets;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alvevex.gymwolf.R;
import com.alvevex.gymwolf.UserDataProvider;
import com.alvevex.gymwolf.model.Set;
import com.alvevex.gymwolf.model.SetList;

public class SetListAdapter extends BaseAdapter {

    public static String TAG = "SetListAdapter";
    /**
     * Set when ensureLastRowIsEmpty has just appended a row and cleared otherwise; while it is
     * true, every text change moves the caret to the end of the edited field.
     */
    private boolean mNeedFixCursorPosition;

    /**
     * Row whose weight or reps field last gained focus, starting at row 0; text changes reported
     * for any other row are dropped.
     */
    private int mFocusedRow = 0;

    /**
     * Tells getView which field of mFocusedRow should get focus back when that row is bound again.
     */
    private WeightOrRepsText mWeightOrRepsText = WeightOrRepsText.WEIGHT;

    private enum WeightOrRepsText {
        WEIGHT, REPS,
    }

    @NonNull
    private final SetList mSets;

    @NonNull
    private final Listener listener;

    public SetListAdapter(@NonNull SetList sets, @NonNull Listener listener) {
        mSets = sets;
        this.listener = listener;
    }

    public void copySet() {
        // Duplicates the last set through the SetList, then notifies the listener and the list
        // view, then makes sure a blank row follows.
        mSets.copyLast(new UserDataProvider().getUserData());
        notifyDataChange();
        notifyDataSetChanged();
        ensureLastRowIsEmpty();
    }


    @Override
    public int getCount() {
        return mSets.size();
    }

    @Override
    public Set getItem(int position) {
        return mSets.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the Set's hashCode rather than from its position.
        return getItem(position).hashCode();
    }

    private interface OnTextChangedListener {
        void onTextChanged(int row, String text);
    }

    /**
     * Added once per field. A reused view keeps it, so it reports the row that getView last put in
     * the field's tag.
     */
    private void addTextChangedListener(final EditText editText, final OnTextChangedListener listener) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The tag is read when the event fires, not when the watcher was created, so a
                // recycled view reports its current row.
                listener.onTextChanged((Integer) editText.getTag(), charSequence.toString()); // invoke onTextChanged function
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (mNeedFixCursorPosition)
                {
                    int textLength = editable.length();
                    // Moves the caret to the end of the current text.
                    editText.setSelection(textLength);
                }
            }
        });
    }

    @Override
    public View getView(final int pos, View view, ViewGroup parent) {
        // Watchers are added only to freshly inflated views, because adding one on every bind
        // would stack several watchers on a reused field.
        final boolean isNewView = view == null;
        if (view == null)
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.set_item_layout, null);
        final TextView numberTextView = view.findViewById(R.id.setNumberTextView);
        final EditText weightEditText = view.findViewById(R.id.weightEditText);
        final EditText repsEditText = view.findViewById(R.id.repsEditText);
        final ImageView deleteButton = view.findViewById(R.id.deleteRow);

        // Position 0 is shown as "#1".
        numberTextView.setText("#" + (pos + 1));

        // The tag is set before the text, so the text set here is reported for this row.
        weightEditText.setTag(pos);
        weightEditText.setText(mSets.get(pos).getWeight(new UserDataProvider().getUserData()));
        // Focus and click listeners are replaced on every bind, so they always capture the row
        // currently shown.
        weightEditText.setOnFocusChangeListener((v, hasFocus) -> onWeightFocusChanged(pos, hasFocus));
        if (isNewView) addTextChangedListener(weightEditText, (row, text) -> onWeightChanged(row, text));

        repsEditText.setTag(pos);
        repsEditText.setText(mSets.get(pos).getReps());
        repsEditText.setOnFocusChangeListener((v, hasFocus) -> onRepsFocusChanged(pos, hasFocus));
        if (isNewView) addTextChangedListener(repsEditText, (row, text) -> onRepsChanged(row, text));
        deleteButton.setOnClickListener((v) -> onDelete(pos));

        // Restores focus to the remembered field of the remembered row; every other row drops
        // focus from both of its fields.
        if (mFocusedRow == pos)
        {
            switch (mWeightOrRepsText) {
                case WEIGHT:
                    weightEditText.requestFocus();
                    break;
                case REPS:
                    repsEditText.requestFocus();
                    break;
            }
        }
        else {
            repsEditText.clearFocus();
            weightEditText.clearFocus();
        }

        return view;
    }


    private void onDelete(final int pos) {
        // A list with one row, or the trailing row itself, is left alone; with three rows,
        // deleting position 2 does nothing.
        if (getCount() <= 1 || pos == getCount() - 1)
            return;
        mSets.remove(pos);
        notifyDataSetChanged();
        notifyDataChange();
        // Keeps mFocusedRow on the same set after the shift: focus at 2 with row 1 deleted becomes
        // 1. Deleting the focused row moves focus to the row above, and deleting row 0 while it is
        // focused gives -1.
        if(mFocusedRow >= pos) mFocusedRow--;
    }

    private void ensureLastRowIsEmpty() {
        // Appends a blank row once the last row has any weight or reps, so there is always an
        // empty row ready for the next set.
        if (!mSets.getLast().isRepsAndWeightEmpty())
        {
            mSets.addEmpty();
            notifyDataSetChanged();
            mNeedFixCursorPosition = true;
            notifyDataChange();
        }
        else
            mNeedFixCursorPosition = false;
    }

    private void onRepsFocusChanged(int pos, boolean hasFocus) {
        if (hasFocus) {
            mFocusedRow = pos;
            mWeightOrRepsText = WeightOrRepsText.REPS;
        }
    }

    private void onRepsChanged(int pos, String text) {
        // Drops stale tags past the end of the list, as well as the setText calls that getView
        // makes for rows other than the focused one.
        if (pos >= getCount() || pos != mFocusedRow)
            return;
        // Writes only real changes, so when getView sets the same text again the listener is not
        // notified and no row is appended.
        if (!text.equals(mSets.get(pos).getReps())) {
            mSets.setReps(pos, text);
            notifyDataChange();
            // Typing reps into the last row makes it non-empty, which grows the list by one blank
            // row.
            ensureLastRowIsEmpty();
        }
    }

    private void onWeightFocusChanged(int pos, boolean hasFocus) {
        if (hasFocus) {
            mFocusedRow = pos;
            mWeightOrRepsText = WeightOrRepsText.WEIGHT;
        }
    }

    private void onWeightChanged(int pos, String text) {
        if (pos >= getCount() || pos != mFocusedRow)
            return;

        // Compares against the weight as getView displays it, which is derived using the user
        // data.
        if (!text.equals(mSets.get(pos).getWeight(new UserDataProvider().getUserData()))) {
            mSets.setWeight(pos, text);
            notifyDataChange();
        }

    }

    private void notifyDataChange() {
        listener.onSetChanged();
    }

    public interface Listener {
        void onSetChanged();
    }
}
