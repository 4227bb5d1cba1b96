/*
 * Lets the user pick one exercise and returns it to the calling activity as a Serializable extra
 * with RESULT_OK. The screen starts on a grid of muscle-group buttons. A tap records the group in
 * mMuscleGroup and stacks an ExerciseListFragment for it. Typing in the toolbar search replaces
 * both with a list of matching gym exercises. Whichever list is showing reports taps to
 * onExerciseSelected, which sets the result and finishes. The add button opens AddExerciseActivity
 * with the chosen group and the last query, and any exercise it returns is passed on as if it had
 * been picked.
 */
package com.alvevex.gymwolf.exercise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.gymwolf.R;
import com.alvevex.gymwolf.UserDataProvider;
import com.alvevex.gymwolf.add.AddExerciseActivity;
import com.alvevex.gymwolf.common.BaseActivity;
import com.alvevex.gymwolf.data.JoinedExerciseData;
import com.alvevex.gymwolf.model.Exercise;
import com.alvevex.gymwolf.model.MuscleGroup;
import com.alvevex.gymwolf.model.UserData;

import java.util.ArrayList;

public class ExerciseChooserActivity extends BaseActivity implements ExerciseListFragment.HostingActivity , ExerciseListAdapter.Listener {

    /**
     * Request code that onActivityResult matches to recognise the reply from the add-exercise
     * screen.
     */
    private final static int REQ_ADD_EXERCISE = 1;
    private final String TAG = ExerciseChooserActivity.class.getSimpleName();
    /**
     * Key for the chosen exercise, both in this activity's own result and in the add screen's
     * result, which onActivityResult reads under the same key.
     */
    public static final String EXTRA_EXERCISE = "exercise";

    private Toolbar mToolbar;
    private FrameLayout mFragmentContainer;
    private ScrollView mScrollView;
    private RelativeLayout mSearchLayout;
    private RecyclerView recyclerView;

    /**
     * Null until a group button is tapped, and the add screen receives null in that case.
     * mSearchText likewise stays null until the first non-empty query, then keeps the last
     * non-empty text even after the field is cleared.
     */
    private MuscleGroup mMuscleGroup = null;
    private String mSearchText = null;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exercise_chooser_category_layout);

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setElevation(10);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.setTitle(getString(R.string.exercises_choose));

        initViews();
    }

    private void initViews() {
        mFragmentContainer = findViewById(R.id.fragment_container);
        mScrollView = findViewById(R.id.group_scrollview);
        mSearchLayout = findViewById(R.id.results_layout);

        recyclerView = findViewById(R.id.search_results_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Runs before any button can build a MuscleGroup. It passes the group, cardio and all
        // labels from resources.
        MuscleGroup.initialize(getResources().getStringArray(R.array.muscle_groups),getString(R.string.muscle_group_cardio),getString(R.string.muscle_group_all));

        // Each quoted name becomes the MuscleGroup name handed to ExerciseListFragment, which
        // looks its group up by that name.
        setOnClickListener(R.id.abdominal, "Abdominal");
        setOnClickListener(R.id.back, "Back");
        setOnClickListener(R.id.biceps, "Biceps");
        setOnClickListener(R.id.chest, "Chest");
        setOnClickListener(R.id.combined, "Combined");
        setOnClickListener(R.id.legs, "Legs");
        setOnClickListener(R.id.shoulder, "Shoulder");
        setOnClickListener(R.id.triceps, "Triceps");

        findViewById(R.id.addButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goAddExerciseActivity();
            }
        });
    }

    private void setOnClickListener(int widgetId, final String name) {
        findViewById(widgetId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap overwrites the remembered group, so the add button always uses the
                // group tapped last.
                mMuscleGroup = new MuscleGroup(name);
                openExerciseListFragment();
            }
        });
    }

    private void goAddExerciseActivity() {
        Intent intent = new Intent(this,AddExerciseActivity.class);
        intent.putExtra(AddExerciseActivity.EXTRA_MUSCLE_GROUP, mMuscleGroup);
        intent.putExtra(AddExerciseActivity.EXTRA_SEARCH_QUERY, mSearchText);
        // Started for a result so that an exercise created there can go straight back to this
        // activity's caller.
        startActivityForResult(intent, REQ_ADD_EXERCISE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled add screen, or one that sent no intent, leaves the chooser open.
        if (resultCode == Activity.RESULT_CANCELED || data == null) {
            return;
        }

        switch (requestCode) {
            case REQ_ADD_EXERCISE: {
                Exercise selectedExercise = (Exercise) data.getSerializableExtra(EXTRA_EXERCISE);
                // Relays the new exercise as if it had been picked from a list, which also
                // finishes the chooser.
                onExerciseSelected(selectedExercise);
            }
        }
    }

    private void openExerciseListFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Uses add, not replace, so each tap puts another fragment over the container.
        // addToBackStack lets Back pop these one at a time before leaving the screen.
        transaction.add(R.id.fragment_container, ExerciseListFragment.newInstance(mMuscleGroup.getName()));
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The result is marked cancelled first. onBackPressed then pops a stacked group
                // fragment if there is one, and finishes the activity only when the back stack is
                // empty.
                setResult(Activity.RESULT_CANCELED);
                this.onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.actions, menu);

        // Reuses the menu item's action view, or creates and attaches a SearchView when the menu
        // resource supplies none.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search_view));
        if(searchView == null) {
            MenuItemCompat.setShowAsAction(menu.findItem(R.id.action_search_view), MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
            searchView = new SearchView(this);
            MenuItemCompat.setActionView(menu.findItem(R.id.action_search_view),searchView);
        }
        searchView.setQueryHint(getString(R.string.search_hint_2));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                menu.findItem(R.id.action_search_view).collapseActionView();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                analyseQuery(newText);
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    private void analyseQuery(String newText) {
        // Non-empty text hides the group grid and any group fragment, and shows matches from all
        // gym exercises whatever group was selected. Empty text restores the grid and fragment.
        if(newText.length() > 0){
            mFragmentContainer.setVisibility(View.GONE);
            mScrollView.setVisibility(View.GONE);
            mSearchLayout.setVisibility(View.VISIBLE);
            mSearchText = newText;
            ArrayList<Exercise> exercises = JoinedExerciseData.getGymExercisesBySearchString(newText);
            UserData userData = new UserDataProvider().getUserData();
            ExerciseListAdapter exerciseListAdapter = new ExerciseListAdapter(exercises,userData,this);
            recyclerView.setAdapter(exerciseListAdapter);
        } else {
            mFragmentContainer.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.VISIBLE);
            mSearchLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onExerciseSelected(Exercise selectedExercise) {
        Intent data = new Intent();
        data.putExtra(EXTRA_EXERCISE, selectedExercise);
        // This is the only place the screen sets RESULT_OK, with the exercise stored under
        // EXTRA_EXERCISE.
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
