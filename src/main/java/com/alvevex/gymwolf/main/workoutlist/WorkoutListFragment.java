/*
 * Shows the user's workouts in a RecyclerView inside a swipe-to-refresh layout, or a placeholder
 * layout when there are none. The list is first filled from local WorkoutDataProvider data when
 * the view is created, and on each resume it is refilled only if that data changed after
 * mTimestamp. onRefresh downloads the list from the server through Api1, unless the device is
 * online with unsynced workouts, in which case it asks the host to synchronize instead. Tapping a
 * row fetches that workout's details and hands them to the host. The host activity must implement
 * HostingActivity, which onAttach checks.
 */
package com.alvevex.gymwolf.main.workoutlist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alvevex.gymwolf.ApiProvider;
import com.alvevex.gymwolf.R;
import com.alvevex.gymwolf.UserDataProvider;
import com.alvevex.gymwolf.WorkoutDataProvider;
import com.alvevex.gymwolf.api.Api1;
import com.alvevex.gymwolf.connectionAdapters.Call;
import com.alvevex.gymwolf.helpers.Fn;
import com.alvevex.gymwolf.model.Timestamp;
import com.alvevex.gymwolf.model.UserData;
import com.alvevex.gymwolf.model.Workout;
import com.alvevex.gymwolf.model.WorkoutListResult;
import com.alvevex.gymwolf.utils.ViewUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class WorkoutListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
    WorkoutListAdapter.Listener {

    /**
     * Builds the fragment with no arguments bundle; all of its state is created later in the
     * lifecycle.
     */
    public static WorkoutListFragment newInstance() {
        return new WorkoutListFragment();
    }

    private SwipeRefreshLayout mSwipeToRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout mNoWorkoutsLayout;
    /**
     * Set in onAttach; button clicks, opened workouts and sync requests all go through it.
     */
    private HostingActivity mHostingActivity;
    /**
     * Time of the last fill from local workout data; null until the first fill, which makes
     * updateWorkoutListIfNeeded repopulate unconditionally.
     */
    private Timestamp mTimestamp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both run on every resume: onRefresh contacts the server or asks the host to sync, while
        // the local check repopulates only if stored workouts changed after mTimestamp.
        onRefresh();
        updateWorkoutListIfNeeded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails at attach time with a message naming the interface the host must implement.
        try {
            mHostingActivity = (HostingActivity) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement WorkoutListFragment.HostingActivity");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.workouts_fragment_layout, container, false);
        // Views must be bound before updateWorkoutsList, which touches the swipe layout and the
        // recycler.
        initViews(view);
        updateWorkoutsList();

        return view;
    }

    /**
     * Requires onCreateView to have run, because a null mTimestamp leads straight to
     * updateWorkoutsList and the views.
     */
    public void updateWorkoutListIfNeeded() {
        if (mTimestamp == null || WorkoutDataProvider.getWorkoutData().isModifiedAfter(mTimestamp)) {
            updateWorkoutsList();
        }
    }

    public void updateWorkoutsList() {
        // Stamped before the data is read, so any later modification makes isModifiedAfter true on
        // the next check.
        mTimestamp = new Timestamp();

        startRefreshing();
        populateWorkoutList(
                WorkoutDataProvider.getWorkoutData().getAllWorkouts());
        stopRefreshing();
    }

    private void initViews(View view) {
        view.findViewById(R.id.newWOButton).setOnClickListener(
            clickedView -> mHostingActivity.openNewWorkout());
        view.findViewById(R.id.fab_add_workout).setOnClickListener(
            clickedView -> mHostingActivity.openNewWorkout());
        mSwipeToRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mSwipeToRefreshLayout.setColorSchemeResources(R.color.blue);
        mSwipeToRefreshLayout.setOnRefreshListener(this);
        recyclerView = view.findViewById(R.id.my_workouts_recycler_view);
        mNoWorkoutsLayout = view.findViewById(R.id.noWorkoutsLayout);
    }

    private void populateWorkoutList(List<Workout> workoutList) {
        // An empty list swaps in the placeholder and hides the swipe layout, which also removes
        // the pull-to-refresh gesture until a non-empty list is shown.
        if (workoutList.isEmpty()) {
            mNoWorkoutsLayout.setVisibility(View.VISIBLE);
            mSwipeToRefreshLayout.setVisibility(View.GONE);
        } else {
            mSwipeToRefreshLayout.setVisibility(View.VISIBLE);
            mNoWorkoutsLayout.setVisibility(View.GONE);
            // A new adapter and layout manager are built on every call, with user data read fresh
            // each time.
            UserData userData = new UserDataProvider().getUserData();
            WorkoutListAdapter adapter =
                    new WorkoutListAdapter(workoutList, userData, this);

            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
        }
    }

    private void getSelectedWorkoutDetails(Workout workout) {
        // Offline with a synced workout shows an error, and online with an unsynced one asks the
        // host to sync without opening anything. The other two cases, online and synced or offline
        // and unsynced, go on to fetch the details.
        if (!Call.isOnline() && workout.isSynced()) {
            String message = "Could not get workout data from trainingapp.example, please check your Internet connection";
            showErrorMessage(message);
        } else if (Call.isOnline() && !workout.isSynced()) { // if online - synchronize data first
            mHostingActivity.synchronizeData();
        } else {
            getAndOpenWorkoutDetails(workout);
        }
    }

    private void getAndOpenWorkoutDetails(Workout workout) {
        // startRefreshing, the outcome handler and stopRefreshing are passed to
        // Fn.withNowAndPostAction. On success the returned workout is opened through the host; on
        // failure the connection toast is shown.
        Api1.get(new Api1.GetSingleWorkout(), WorkoutDataProvider.getWorkoutData(), workout,
                Fn.withNowAndPostAction(
                    this::startRefreshing,
                    outcome -> outcome.dispatch(
                        stated -> mHostingActivity.openWorkoutDetails(stated.getValue()),
                        message -> onRefreshFailure(message)
                    ),
                    this::stopRefreshing
                )
        );
    }

    public void startRefreshing() {
        mSwipeToRefreshLayout.setRefreshing(true);
    }

    public void stopRefreshing() {
        mSwipeToRefreshLayout.setRefreshing(false);
    }

    public void showErrorMessage(String message) {
        ViewUtils.INSTANCE.displayToast(getActivity(), message);
    }

    @Override
    public void onRefresh() {
        // Pending local changes take priority: the download is skipped and the host is asked to
        // sync.
        if (Call.isOnline() && WorkoutDataProvider.getWorkoutData().haveUnsyncedWorkouts()) {
            mHostingActivity.synchronizeData();
            return;
        }

        // The download gets the workout data's list saver and the current session id. A successful
        // result repopulates the recycler directly from its workouts.
        Api1.download(new Api1.GetWorkouts(), WorkoutDataProvider.getWorkoutData().getListSaver(), ApiProvider.getSessionId(),
            Fn.withNowAndPostAction(
                this::startRefreshing,
                outcome -> outcome.dispatch(
                    result -> onRefreshSuccess(result),
                    message -> onRefreshFailure(message)
                ),
                this::stopRefreshing
            )
        );
    }

    private void onRefreshSuccess(WorkoutListResult result) {
        populateWorkoutList(result.getWorkouts());
    }

    private void onRefreshFailure(String message) {
        // The incoming message is ignored and the same fixed connection-error text is shown every
        // time.
        showErrorMessage("Could not get workout data from trainingapp.example, please check your Internet connection");
    }

    /**
     * Contract the hosting activity must implement; onAttach enforces it.
     */
    public interface HostingActivity {
        void openNewWorkout();

        void openWorkoutDetails(Workout workout);

        void synchronizeData();
    }

    @Override
    public void onWorkoutClicked(@NotNull Workout workout) {
        getSelectedWorkoutDetails(workout);
    }
}
