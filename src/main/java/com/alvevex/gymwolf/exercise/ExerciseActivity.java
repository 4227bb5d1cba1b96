/*
 * Shows the exercise catalogue as one tab per muscle group, and swaps the tabs for a flat result
 * list while the toolbar search holds text. Callers open it through the static getIntent, whose
 * position extra picks the starting tab. onCreate wires up the toolbar, pager and tabs, and
 * onCreateOptionsMenu later attaches the SearchView whose text drives analyseQuery. Tab fragments
 * and the search list both report a tapped exercise to onExerciseSelected, which opens the detail
 * screen.
 */
package com.alvevex.gymwolf.exercise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alvevex.gymwolf.R;
import com.alvevex.gymwolf.UserDataProvider;
import com.alvevex.gymwolf.add.AddExerciseActivity;
import com.alvevex.gymwolf.common.BaseActivity;
import com.alvevex.gymwolf.data.JoinedExerciseData;
import com.alvevex.gymwolf.model.Exercise;
import com.alvevex.gymwolf.model.UserData;

import java.util.ArrayList;

public class ExerciseActivity extends BaseActivity implements ExerciseListFragment.HostingActivity , ExerciseListAdapter.Listener {

    /**
     * Extra key holding the tab index to open. initViews reads it back, with ALL's position as the
     * default.
     */
    private static final String INTENT_EXTRA_CATEGORY = "category";

    private ViewPager viewPager;
    private ExerciseTabsPagerAdapter mAdapter;
    private RecyclerView recyclerView;
    private SearchView searchView;
    private RelativeLayout mResultsLayout;

    @NonNull
    public static Intent getIntent(Context context, int position) {
        // Position is a pager index that matches the MuscleGroupPage positions; for example, 4
        // opens the Chest tab.
        Intent intent = new Intent(context, ExerciseActivity.class);
        intent.putExtra(INTENT_EXTRA_CATEGORY, position);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.exercise_list_pager);

        initToolbar();

        initViews();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(10);
    }

    private void initViews() {
        mResultsLayout = findViewById(R.id.pagerResultsLayout);
        recyclerView = findViewById(R.id.exercise_list_recycler_view);
        viewPager = findViewById(R.id.exercisePager);

        findViewById(R.id.addNewButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExerciseActivity.this, AddExerciseActivity.class);
                // Prefills the add screen with the visible tab's MuscleGroup and the current
                // query. searchView is assigned only in onCreateOptionsMenu.
                intent.putExtra(AddExerciseActivity.EXTRA_MUSCLE_GROUP, mAdapter.getMuscleGroup(viewPager.getCurrentItem()));
                intent.putExtra(AddExerciseActivity.EXTRA_SEARCH_QUERY, searchView.getQuery().toString());
                startActivity(intent);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        setTitle(getString(R.string.exercises));

        // The pager needs this adapter before setCurrentItem can select a page, and analyseQuery
        // and the add button read tab data from it.
        mAdapter = new ExerciseTabsPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);

        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // This no-argument getIntent is Activity's launching intent, not the static overload
        // above. Without the extra it falls back to ALL, which is position 0.
        viewPager.setCurrentItem(getIntent().getIntExtra(INTENT_EXTRA_CATEGORY, ExerciseTabsPagerAdapter.MuscleGroupPage.ALL.getPosition()));
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.actions, menu);

        // Reuses the menu item's own action view when the menu resource defines one. Otherwise it
        // creates a SearchView and attaches it, shown when there is room and collapsible.
        searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search_view));
        if(searchView == null) {
            MenuItemCompat.setShowAsAction(menu.findItem(R.id.action_search_view), MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
            searchView = new SearchView(this);
            MenuItemCompat.setActionView(menu.findItem(R.id.action_search_view),searchView);
        }
        searchView.setQueryHint(getString(R.string.search_hint_2));
        if (searchView != null) {
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submitting collapses the search field. Returning false keeps the
                    // SearchView's default submit handling.
                    menu.findItem(R.id.action_search_view).collapseActionView();
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Every change re-runs the search, and clearing the text brings the tabs back.
                    analyseQuery(newText);
                    return false;
                }
            });
        }

        return super.onCreateOptionsMenu(menu);
    }

    private void analyseQuery(String newText) {
        // Non-empty text hides the pager and lists matches limited to the current tab's group,
        // passed by its title. Each call builds a fresh adapter with freshly read user data. Empty
        // text shows the pager again and leaves the last result adapter in place.
        if(newText.length() > 0){
            viewPager.setVisibility(View.GONE);
            mResultsLayout.setVisibility(View.VISIBLE);

            ArrayList<Exercise> exercises = JoinedExerciseData.getExercisesBySearchStringAndGroup(newText,mAdapter.getPageTitle(viewPager.getCurrentItem()));
            UserData userData = new UserDataProvider().getUserData();
            ExerciseListAdapter exerciseListAdapter = new ExerciseListAdapter(exercises,userData,this);
            recyclerView.setAdapter(exerciseListAdapter);
        } else {
            viewPager.setVisibility(View.VISIBLE);
            mResultsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onExerciseSelected(Exercise exercise) {
        startActivity(ExerciseDetailedActivity.Companion.getIntent(this, exercise));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like Back, and true marks the event as handled.
        onBackPressed();
        return true;
    }
}
