/*
 * Shows the exercises of one named group as a list inside either exercise screen. newInstance
 * stores the group name in the arguments. onResume reads it back, looks the group up by name and
 * installs a new adapter with the current user data. Taps go to the hosting activity when it
 * implements ExerciseListAdapter.Listener.
 */
package com.alvevex.gymwolf.exercise;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.alvevex.gymwolf.R;
import com.alvevex.gymwolf.UserDataProvider;
import com.alvevex.gymwolf.data.JoinedExerciseData;
import com.alvevex.gymwolf.model.Exercise;
import com.alvevex.gymwolf.model.ExerciseGroup;
import com.alvevex.gymwolf.model.UserData;

public class ExerciseListFragment extends Fragment {

    private static final String ARGUMENT_CATEGORY = "category";
    private static final String TAG = "ExerciseListFragment";

    private HostingActivity mHostingActivity;

    /**
     * The only place the category argument is set, so the fragment must be created through this
     * factory for onResume to find the category.
     */
    public static ExerciseListFragment newInstance(String category) {
        ExerciseListFragment fragment = new ExerciseListFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARGUMENT_CATEGORY, category);
        fragment.setArguments(arguments);
        return fragment;
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.exercise_list_layout, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails at attach time with a clearer message when the host does not implement
            // HostingActivity.
            mHostingActivity = (HostingActivity) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement ExerciseListFragment.HostingActivity");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the list is rebuilt with freshly read user data each time the
        // fragment returns to the foreground. getView is set by this point because onCreateView
        // always returns the inflated layout.
        String category = getArguments().getString(ARGUMENT_CATEGORY);
        ExerciseGroup exerciseGroup = JoinedExerciseData.getExerciseGroupByName(category);

        RecyclerView recyclerView = getView().findViewById(R.id.exercise_list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        UserData userData = new UserDataProvider().getUserData();
        ExerciseListAdapter exerciseListAdapter = new ExerciseListAdapter(exerciseGroup.getExercises(),userData,getListener());

        recyclerView.setAdapter(exerciseListAdapter);
    }

    private ExerciseListAdapter.Listener getListener() {
        // Returns null when the host does not implement ExerciseListAdapter.Listener. Both
        // exercise activities shown here do implement it.
        FragmentActivity hostingActivity = getActivity();
        if (hostingActivity instanceof ExerciseListAdapter.Listener) {
            return (ExerciseListAdapter.Listener) hostingActivity;
        }
        return null;
    }

    public interface HostingActivity {
        void onExerciseSelected(Exercise exercise);
    }
}
