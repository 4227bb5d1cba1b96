/*
 * Supplies the exercise screen's tabs: ten muscle groups in a fixed order, each page an
 * ExerciseListFragment for that group's name. The page title and the fragment argument both come
 * from the tab's MuscleGroup name, so the title shown is also the key used to look the group up.
 */
package com.alvevex.gymwolf.exercise;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alvevex.gymwolf.R;
import com.alvevex.gymwolf.model.MuscleGroup;

import java.util.ArrayList;
import java.util.List;

public class ExerciseTabsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Fixed tab indexes. Each position matches the order the constructor adds tabs; for example,
     * CHEST is 4 and is the fifth tab added.
     */
    public enum MuscleGroupPage {
        ALL(0, "All"),
        ABDOMINAL(1, "Abdominal"),
        BACK(2,"Back"),
        CARDIO(3,"Cardio"),
        CHEST(4,"Chest"),
        COMBINED(5,"Combined"),
        LEGS(6,"Legs"),
        SHOULDER(7,"Shoulder"),
        TRICEPS(8,"Triceps"),
        BICEPS(9,"Biceps");

        private final String name;
        private final int position;

        MuscleGroupPage(int position, String name) {
            this.name = name;
            this.position = position;
        }

        public int getPosition() {
            return position;
        }

        public String getName() {
            return name;
        }
    }

    private List<MuscleGroup> mTabs;

    public ExerciseTabsPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);

        // Called before any MuscleGroup in the list is created.
        MuscleGroup.initialize(context.getResources().getStringArray(R.array.muscle_groups),context.getString(R.string.muscle_group_cardio),context.getString(R.string.muscle_group_all));

        mTabs = new ArrayList<>();

        //TODO hardcoded
        mTabs.add(new MuscleGroup());
        // Index 0, added just above with the no-argument constructor, corresponds to ALL. The
        // named groups follow in MuscleGroupPage order.
        mTabs.add(new MuscleGroup(MuscleGroupPage.ABDOMINAL.getName()));
        mTabs.add(new MuscleGroup(MuscleGroupPage.BACK.getName()));
        mTabs.add(new MuscleGroup(MuscleGroupPage.CARDIO.getName()));
        mTabs.add(new MuscleGroup(MuscleGroupPage.CHEST.getName()));
        mTabs.add(new MuscleGroup(MuscleGroupPage.COMBINED.getName()));
        mTabs.add(new MuscleGroup(MuscleGroupPage.LEGS.getName()));
        mTabs.add(new MuscleGroup(MuscleGroupPage.SHOULDER.getName()));
        mTabs.add(new MuscleGroup(MuscleGroupPage.TRICEPS.getName()));
        mTabs.add(new MuscleGroup(MuscleGroupPage.BICEPS.getName()));
    }

    @Override
    public Fragment getItem(int position) {
        // The pager calls this only for pages it has not created yet, and the new fragment
        // receives the tab's name as its category.
        return ExerciseListFragment.newInstance(getPageTitle(position));
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public String getPageTitle(int position) {
        return getMuscleGroup(position).getName();
    }

    /**
     * Position must be 0 to 9, since it is used directly as the list index.
     */
    public MuscleGroup getMuscleGroup (int position) {
        return mTabs.get(position);
    }

}
