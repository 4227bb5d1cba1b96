/*
 * Keeps a process-wide list of muscle groups, built once by initialize from an array of names,
 * plus the names of the cardio group and of an all-groups entry. Ids come from list position, and
 * name lookups map back to them. Equality and hashing use the id alone. initialize must run first,
 * or getAll and both public constructors throw RuntimeException.
 */
package com.alvevex.gymwolf.model;

import java.io.Serializable;
import java.text.Collator;

public class MuscleGroup implements Serializable {

    private static MuscleGroup[] mAllGroups;
    private static String mCardioGroupName;
    private static String mAllGroupName;

    private int mId;
    private String mName;

    public MuscleGroup(String name) {
        this(getIdByName(name), name);
    }

    /**
     * Builds the all-groups entry with id 0, a value no listed group gets, because listed ids
     * start at 1.
     */
    public MuscleGroup() {
        this(0, mAllGroupName);
        if (!isInitialized()) {
            throw new RuntimeException("MuscleGroup list not initialized");
        }
    }

    private MuscleGroup(int id, String name) {
        mId = id;
        mName = name;
    }

    /**
     * Only the first call that completes has effect, and later calls return early even with
     * different names. A null cardioGroupName leaves isInitialized false, so the next call
     * rebuilds the list. For example, {"Chest", "Back"} gives Chest id 1 and Back id 2.
     */
    public static void initialize(String[] muscleGroupNames, String cardioGroupName, String allGroupName) {
        if (isInitialized()) {
            return;
        }
        mAllGroups = new MuscleGroup[muscleGroupNames.length];
        for (int i = 0; i < muscleGroupNames.length; i++) {
            mAllGroups[i] = new MuscleGroup(i + 1, muscleGroupNames[i]);
        }
        mCardioGroupName = cardioGroupName;
        mAllGroupName = allGroupName;
    }

    public static boolean isInitialized() {
        return mAllGroups != null && mCardioGroupName != null;
    }

    public static MuscleGroup[] getAll() {
        if (!isInitialized()) {
            throw new RuntimeException("MuscleGroup list not initialized");
        }
        return mAllGroups;
    }

    /**
     * Scans the list in order with exact, case-sensitive equals. With duplicate names the first
     * match wins, and an unknown name throws; in the example above, "Back" yields 2.
     */
    private static int getIdByName(String name) {
        if (!isInitialized()) {
            throw new RuntimeException("MuscleGroup list not initialized");
        }
        for (int i = 0; i < mAllGroups.length; i++) {
            if (mAllGroups[i].mName.equals(name)) {
                return mAllGroups[i].mId;
            }
        }
        throw new RuntimeException("Unknown muscle group name");
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public boolean isCardio() {
        return mName.equals(mCardioGroupName);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (obj.getClass() != getClass()) {
            return false;
        }
        return (mId == ((MuscleGroup) obj).mId);
    }

    @Override
    public int hashCode() {
        return mId;
    }

    public static class Comparator implements java.util.Comparator<MuscleGroup> {

        @Override
        public int compare(MuscleGroup group1, MuscleGroup group2) {
            return Collator.getInstance().compare(group1.getName(), group2.getName());
        }

    }

}
