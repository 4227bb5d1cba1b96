/*
 * Hosts a NewExerciseFragment for creating an exercise and returns the exercise the fragment
 * reports to the calling activity as a result. onCreate reads an optional muscle group and search
 * query from the launch intent, passes both to the fragment and registers this activity as its
 * selection listener. A reported selection finishes with RESULT_OK and the exercise under
 * EXTRA_EXERCISE. Back and the toolbar's up button finish with RESULT_CANCELED.
 */
package com.alvevex.gymwolf.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.alvevex.gymwolf.R;
import com.alvevex.gymwolf.common.BaseActivity;
import com.alvevex.gymwolf.common.ExerciseSelectListener;
import com.alvevex.gymwolf.model.Exercise;
import com.alvevex.gymwolf.model.MuscleGroup;

public class AddExerciseActivity extends BaseActivity
                                 implements ExerciseSelectListener {

    public static final String EXTRA_EXERCISE = "exercise";
    public static final String EXTRA_MUSCLE_GROUP = "muscleGroup";
    public static final String EXTRA_SEARCH_QUERY = "search";

    private NewExerciseFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_exercise);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(10);
        setTitle(getString(R.string.exercise_new));

        Bundle extras = getIntent().getExtras();
        MuscleGroup muscleGroup = null;
        String searchQuery = null;
        // The activity may be started with no extras at all, and then the fragment gets null for
        // both values.
        if (extras != null) {
            muscleGroup = (MuscleGroup) extras.getSerializable(EXTRA_MUSCLE_GROUP);
            searchQuery = extras.getString(EXTRA_SEARCH_QUERY, null);
        }
        mFragment = NewExerciseFragment.Companion.newInstance(muscleGroup, searchQuery);
        // Without this listener the fragment's selection would never reach onExerciseSelected, so
        // no result would be returned.
        mFragment.setSelectionListener(this);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, mFragment, NewExerciseFragment.Companion.getTAG())
                .commit();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onExerciseSelected(Exercise exercise) {
        // Return the selected exercise to the caller
        Intent intent = new Intent();
        // putExtra only accepts the exercise as a Serializable or Parcelable, so Exercise has to
        // stay one of these for the result to be delivered.
        intent.putExtra(EXTRA_EXERCISE, exercise);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Up is treated exactly like back, so it also cancels rather than navigating to a
                // parent.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @NonNull
    public static Intent getIntent(Context context) {
        return new Intent(context, AddExerciseActivity.class);
    }

}
