/*
 * Runs a full sync with the server as a chain of asynchronous steps, each started from the
 * previous step's success callback. The chain fetches front data (user, plot and modification
 * stamps), uploads unsynced exercises and then unsynced workouts, downloads exercises, workouts
 * and templates when needed, and finally reports success. A failure at any step is passed to the
 * listener given to sync and ends the chain. The steps share the listener and the server's
 * Modified stamps through fields, and a static first-run flag forces every download on the first
 * sync.
 */
package com.alvevex.gymwolf.connectionAdapters;

import android.util.Log;

import com.alvevex.gymwolf.ApiProvider;
import com.alvevex.gymwolf.UserDataProvider;
import com.alvevex.gymwolf.WorkoutDataProvider;
import com.alvevex.gymwolf.api.Api1;
import com.alvevex.gymwolf.data.ExerciseData;
import com.alvevex.gymwolf.data.PlotData;
import com.alvevex.gymwolf.data.TimestampData;
import com.alvevex.gymwolf.data.UnsyncedExerciseData;
import com.alvevex.gymwolf.helpers.Fn;
import com.alvevex.gymwolf.model.FrontDataResult;
import com.alvevex.gymwolf.model.Modified;
import com.alvevex.gymwolf.model.Workout;
import com.alvevex.gymwolf.model.WorkoutExercise;

import java.util.List;

public class DataUpdateConnectionAdapter {

    public static final String TAG = "DataUpdateConnectionAdapter";
    /**
     * Set by sync and read by every later step; calling sync again overwrites it.
     */
    private Fn.Consumer<Fn.Try<Void>> mListener;
    /**
     * The server's modification stamps from the latest front data, compared against local
     * timestamps to decide whether a download can be skipped.
     */
    private Modified mModified;
    /**
     * Static, so it is shared by all instances. It is cleared only in done, so a failed first sync
     * keeps forcing every download.
     */
    private static boolean mFirstRun = true;

    private final UserDataProvider userDataProvider;

    public DataUpdateConnectionAdapter(UserDataProvider userDataProvider) {
        this.userDataProvider = userDataProvider;
    }

    /**
     * Each non-cardio exercise without an id gets one looked up by name in local exercise data. A
     * lookup that finds nothing or fails throws and aborts the sync.
     */
    private static void fixExercises(Workout pWorkout) {
        if (pWorkout.isCardio()) {
            return;
        }

        for (WorkoutExercise e : pWorkout.getExercises()) {
            // Only exercises without a server id need fixing. The empty catch treats a lookup
            // error the same way as a missing name, so both reach the exception below.
            if (e.getExercise().getId() == null) {
                String id = null;
                try {
                    id = ExerciseData.getExerciseIdByName(e.getExercise().getName());
                } catch (Exception pE) {
                }

                if (id == null) {
                    throw new RuntimeException("cannot find exercise by name");
                }
                e.getExercise().setId(id);
                // Once the server id is set, the link to the local unsynced exercise is dropped.
                e.getExercise().setUnsyncedExerciseId(null);
            }
        }
    }


    /**
     * Returns at once. The listener is called later, either with a Void success from done or with
     * the first failure.
     */
    public void sync(Fn.Consumer<Fn.Try<Void>> listener) {
        mListener = listener;
        downloadFrontData();
    }

    private void downloadFrontData() {
        Api1.call(new Api1.GetFrontData(), ApiProvider.getSessionId(),
                t -> t.onSuccess(this::onFrontDataResult)
                        .onFailureNotify(mListener));
    }

    private void onFrontDataResult(FrontDataResult result) {
        // Stored before any download step so that isDownloadRequired can compare the server's
        // stamps.
        mModified = result.getModified();
        userDataProvider.setUserData(result.getUser());
        PlotData.insertFrontDataPlot(result.getPlot());
        // Exercises are uploaded before workouts, so exercises created offline have their server
        // ids in ExerciseData before fixExercises looks them up by name.
        uploadExercises();
    }

    private void uploadExercises() {

        Api1.uploadSequence(
                new Api1.AddNewExercise(),
                new ExerciseData(),
                UnsyncedExerciseData.getExercises().iterator(),
                t -> t.onSuccess(v -> uploadWorkouts())
                        .onFailureNotify(mListener));
    }

    private void uploadWorkouts() {
        // Read once. The same list is fixed, saved again and then uploaded, so these steps must
        // stay in this order.
        List<Workout> workouts = WorkoutDataProvider.getWorkoutData().getAllUnsyncedWorkouts();

        for (Workout workout : workouts) {
            fixExercises(workout);
        }

        // The unsynced workouts are stored again with the exercise ids found above. Each one leaves
        // the unsynced table only when its upload succeeds, so a failed upload loses none.
        if (WorkoutDataProvider.getWorkoutData().haveUnsyncedWorkouts()) {
            for (Workout w : workouts) {
                WorkoutDataProvider.getWorkoutData().save(CallCaching.SyncStated.unsynced(w));
            }
        }

        // The workout data serves as the ReplaceInDb, so each uploaded workout's local copy is
        // replaced by the server's version.
        Api1.uploadSequence(
                new Api1.SaveWorkout(),
                WorkoutDataProvider.getWorkoutData(),
                workouts.iterator(),
                t -> t.onSuccess(v -> downloadExercises())
                        .onFailureNotify(mListener));
    }

    private void downloadExercises() {
        if (isExerciseDownloadRequired()) {
            Api1.download(
                    new Api1.GetDetailedExercises(),
                    new ExerciseData().getListSaver(),
                    ApiProvider.getSessionId(),
                    t -> t.onSuccess(data -> downloadWorkouts())
                            .onFailureNotify(mListener));
        } else {
            downloadWorkouts();
        }
    }

    private void downloadWorkouts() {
        if (isWorkoutDownloadRequired()) {
            Api1.download(
                    new Api1.GetWorkouts(),
                    WorkoutDataProvider.getWorkoutData().getListSaver(),
                    ApiProvider.getSessionId(),
                    t -> t.onSuccess(data -> downloadWorkoutTemplates())
                            .onFailureNotify(mListener));
        } else {
            downloadWorkoutTemplates();
        }
    }

    private void downloadWorkoutTemplates() {
        if (isWorkoutTemplateDownloadRequired()) {
            Api1.download(
                    new Api1.GetWorkoutPlanList(),
                    WorkoutDataProvider.getWorkoutData().getTemplateListSaver(),
                    ApiProvider.getSessionId(),
                    t -> t.onSuccess(data -> done())
                            .onFailureNotify(mListener));
        } else {
            done();
        }
    }

    private void done() {
        // Cleared only after the whole chain succeeds, so later syncs may skip downloads whose
        // stamps have not advanced.
        mFirstRun = false;
        mListener.accept(new Fn.Success<>(null));
    }

    /**
     * Example: a stored timestamp of "10" and a server stamp of "12" give true, while equal values
     * give false. A download is also forced on the first run, when there are no front-data stamps,
     * when no local timestamp exists, or when the server sends null or the text "null". Both
     * strings must parse as Integer, or valueOf throws NumberFormatException.
     */
    private boolean isDownloadRequired(String timestampName, Fn.Function<Modified, String> getter) {
        if (mFirstRun) return true;
        if (mModified == null) return true;

        String timestampString = TimestampData.getTimestampOrNull(timestampName);
        if (timestampString == null) return true;
        Integer timestampValue;

        String modifiedString = getter.apply(mModified);
        if (modifiedString == null) return true;
        if (modifiedString.equals("null")) return true;
        Integer modifiedValue = Integer.valueOf(modifiedString);

        timestampValue = Integer.valueOf(timestampString);

        Log.d(TAG, "current "+timestampName+": " + modifiedValue + ", previous: "+timestampValue);

        return modifiedValue > timestampValue;
    }

    private boolean isWorkoutDownloadRequired() {
        return isDownloadRequired("workouts", Modified::getWorkouts);
    }

    private boolean isExerciseDownloadRequired() {
        return isDownloadRequired("exercises", Modified::getExercises);
    }

    private boolean isWorkoutTemplateDownloadRequired() {
        // Templates are downloaded on every sync, and no stamp is checked.
        return true;
    }
}
