/*
 * Editable list of sets parsed from a JSON array; construction guarantees at least one set and a
 * last set whose reps are unset. Callers edit entries by index, and toJson writes the list back as
 * a JSON array.
 */
package com.alvevex.gymwolf.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SetList implements Serializable {

    private List<Set> mSets;

    public SetList(String setListJson) {
        this(parseJson(setListJson));
    }

    private SetList(List<Set> sets) {
        // Gson gives null for null or empty JSON, e.g. empty input yields one empty set, and two
        // sets ending in reps 8 yield three.
        mSets = sets != null ? sets : new ArrayList<Set>();
        if (mSets.isEmpty() || getLast().isRepsSet()) {
            //add an empty set
            addEmpty();
        }
    }

    private static List<Set> parseJson(String setListJson) {
        Gson gson = new Gson();
        return gson.fromJson(setListJson, new TypeToken<ArrayList<Set>>() {
        }.getType());
    }

    public int size() {
        return mSets.size();
    }

    public Set get(int indexOfTextInputView) {
        return mSets.get(indexOfTextInputView);
    }

    public Set getLast() {
        // Throws on an empty list.
        return mSets.get(mSets.size() - 1);
    }

    public void setWeight(int indexOfTextInputView, String weight) {
        get(indexOfTextInputView).setWeight(weight);
    }

    public void setReps(int indexOfTextInputView, String reps) {
        get(indexOfTextInputView).setReps(reps);
    }

    public void addEmpty() {
        mSets.add(new Set());
    }

    public void remove(int indexOfTextInputViews) {
        mSets.remove(indexOfTextInputViews);
    }

    public void copyLast(UserData user) {
        //copy a previous set to create the next set
        if (size() == 1) {
            mSets.add(get(0).makeCopy());
        } else {
            Set previousButOneListItem = get(size() - 2);
            // A filled last set gets a copy of the second-to-last set appended; an empty last set
            // instead takes that set's reps and its weight converted to the user's unit.
            if (!getLast().isRepsAndWeightEmpty()) {
                mSets.add(previousButOneListItem.makeCopy());
            } else {
                getLast().setReps(previousButOneListItem.getReps());
                getLast().setWeight(previousButOneListItem.getWeight(user));
            }
        }
    }

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(mSets);
    }

    @Override
    public String toString() {
        return mSets.toString();
    }
}
