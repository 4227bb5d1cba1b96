/*
 * Wraps the app's Retrofit endpoints as Command objects and offers static helpers that run them. A
 * command can run directly through Call, or through the CallCaching variants that pair the network
 * call with local database reads and writes. Each exec builds its request, often from a SessionId
 * or from the session id held by ApiProvider, and enqueues it on the interface ApiProvider
 * returns. retrofitCallback turns every outcome into an Fn.Try. A 2xx response becomes Success
 * with its body; anything else becomes Failure carrying a server message, the HTTP status message
 * or the throwable's message. Results reach callers asynchronously through the consumer passed in.
 */
package com.alvevex.gymwolf.api;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.alvevex.gymwolf.ApiProvider;
import com.alvevex.gymwolf.api.models.GetDashboardGraphResponse;
import com.alvevex.gymwolf.api.models.GetProgressGraphResponse;
import com.alvevex.gymwolf.connectionAdapters.Call;
import com.alvevex.gymwolf.connectionAdapters.CallCaching;
import com.alvevex.gymwolf.connectionAdapters.Command;
import com.alvevex.gymwolf.helpers.Fn;
import com.alvevex.gymwolf.model.AddCommentRequest;
import com.alvevex.gymwolf.model.AddCommentResponse;
import com.alvevex.gymwolf.model.CreateWorkoutFromPlanRequest;
import com.alvevex.gymwolf.model.CreateWorkoutTemplateRequest;
import com.alvevex.gymwolf.model.CreateWorkoutTemplateResponse;
import com.alvevex.gymwolf.model.DeleteWorkoutResult;
import com.alvevex.gymwolf.model.Exercise;
import com.alvevex.gymwolf.model.ExercisesResult;
import com.alvevex.gymwolf.model.FollowersResponse;
import com.alvevex.gymwolf.model.FrontDataResult;
import com.alvevex.gymwolf.model.GetChatMessagesRequest;
import com.alvevex.gymwolf.model.GetChatMessagesResponse;
import com.alvevex.gymwolf.model.GetChatResponse;
import com.alvevex.gymwolf.model.GetExerciseRequest;
import com.alvevex.gymwolf.model.GetMyPersonalTrainerResponse;
import com.alvevex.gymwolf.model.GetPersonalTrainersResponse;
import com.alvevex.gymwolf.model.GetWorkoutTemplateRequest;
import com.alvevex.gymwolf.model.GetWorkoutTemplateResponse;
import com.alvevex.gymwolf.model.Login;
import com.alvevex.gymwolf.model.LoginResult;
import com.alvevex.gymwolf.model.LogoutRequest;
import com.alvevex.gymwolf.model.LogoutResult;
import com.alvevex.gymwolf.model.MayBeError;
import com.alvevex.gymwolf.model.SaveFcmTokenRequest;
import com.alvevex.gymwolf.model.SaveFcmTokenResponse;
import com.alvevex.gymwolf.model.SaveProfileRequest;
import com.alvevex.gymwolf.model.SaveProfileResult;
import com.alvevex.gymwolf.model.SearchUserRequest;
import com.alvevex.gymwolf.model.SearchUserResponse;
import com.alvevex.gymwolf.model.SendChatMessageRequest;
import com.alvevex.gymwolf.model.SendChatMessageResponse;
import com.alvevex.gymwolf.model.SessionId;
import com.alvevex.gymwolf.model.SignUpResult;
import com.alvevex.gymwolf.model.Workout;
import com.alvevex.gymwolf.model.WorkoutListResult;
import com.alvevex.gymwolf.model.WorkoutRequest;
import com.alvevex.gymwolf.model.WorkoutTemplateList;

import java.io.IOException;
import java.util.Iterator;

import retrofit2.Callback;
import retrofit2.Response;

public class Api1 {

    /**
     * Typed null to pass as the request of a Command whose request type is Void, such as
     * CreateNewUser.
     */
    public static final Void NO_ARGUMENT = null;

    /**
     * Looked up on every call rather than stored, so each exec uses whatever interface ApiProvider
     * returns at that moment.
     */
    private static IGymwolfAPI api() {
        return ApiProvider.getApiInterface();
    }

    /**
     * Runs command once with request through a new Call, which is given consumeResultMaybeError to
     * receive the outcome.
     */
    public static <TReq, TRes>
    void call(Command<TReq, TRes> command, TReq request, Fn.Consumer<Fn.Try<TRes>> consumeResultMaybeError) {
        new Call<>(command).execute(request, consumeResultMaybeError);
    }

    /**
     * The command's request and response share the type TObj, as CallCaching.Get requires, and the
     * result reaches the consumer wrapped in SyncStated.
     */
    public static <TObj>
    void get(Command<TObj, TObj> callCommand, CallCaching.SaveToOrLoadFromDb<TObj> saveToOrLoadFromDb, TObj data, Fn.Consumer<Fn.Try<CallCaching.SyncStated<TObj>>> consumeResultMaybeError) {
        new CallCaching.Get<>(callCommand, saveToOrLoadFromDb).get(data, consumeResultMaybeError);
    }

    /**
     * Unlike get and save, the request type TReq may differ from TObj, the type handed to
     * saveToDb.
     */
    public static <TReq, TObj>
    void download(Command<TReq, TObj> callCommand, CallCaching.SaveToDb<TObj> saveToDb, TReq request, Fn.Consumer<Fn.Try<TObj>> consumeResultMaybeError) {
        new CallCaching.Download<>(callCommand, saveToDb).download(request, consumeResultMaybeError);
    }

    /**
     * Same shape as get, but takes a SaveToDb callback instead of SaveToOrLoadFromDb.
     */
    public static <TObj>
    void save(Command<TObj, TObj> callCommand, CallCaching.SaveToDb<TObj> saveToDb, TObj data, Fn.Consumer<Fn.Try<CallCaching.SyncStated<TObj>>> consumeResultMaybeError) {
        new CallCaching.Save<>(callCommand, saveToDb).save(data, consumeResultMaybeError);
    }

    /**
     * Reports only Void, so the consumer learns whether the sequence succeeded or the failure
     * message, not the uploaded objects.
     */
    public static <TObj>
    void uploadSequence(Command<TObj, TObj> callCommand, CallCaching.ReplaceInDb<TObj> replaceInDb, Iterator<TObj> iterator, Fn.Consumer<Fn.Try<Void>> consumeResultMaybeError) {
        new CallCaching.Upload<>(callCommand, replaceInDb).uploadSequence(iterator, consumeResultMaybeError);
    }

    /**
     * The MayBeError bound lets the error branch parse any failed response into the same error
     * shape, whatever T is. Each onResponse or onFailure invocation calls the listener exactly
     * once.
     */
    private static <T extends MayBeError> Callback<T> retrofitCallback(final Fn.Consumer<Fn.Try<T>> listener) {
        return new Callback<T>() {
            @Override
            public void onResponse(retrofit2.Call<T> call, Response<T> response) {
                Fn.Try<T> result;

                // Covers every HTTP status outside 2xx. The error body is read here because body()
                // is not filled for these responses.
                if (!response.isSuccessful()) {

                    try {
                        // Reading the error body can throw IOException, and a body that is not
                        // JSON (such as an error page) does not parse. In either case the HTTP
                        // status message is used instead.
                        String errorBody = response.errorBody().string();

                        MayBeError error = new Gson()
                                .fromJson(errorBody, MayBeError.class);

                        // An empty error body parses to null
                        result = new Fn.Failure<>(error != null ? error.getMessage() : response.message());

                    } catch (IOException | JsonParseException e) {
                        e.printStackTrace();
                        // Falls back to the status line's message when the error body cannot be
                        // read or parsed.
                        result = new Fn.Failure<>(response.message());
                    }

                } else {
                    // response.body() is passed on as is, without a null check.
                    result = new Fn.Success<>(response.body());
                }

                listener.accept(result);
            }

            @Override
            public void onFailure(retrofit2.Call<T> call, Throwable t) {
                // Covers transport and conversion failures. Only the throwable's message is passed
                // on, and it may be null.
                listener.accept(new Fn.Failure<T>(t.getMessage()));
            }
        };
    }

    public static class GetMyPersonalTrainer implements Command<SessionId, GetMyPersonalTrainerResponse> {
        @Override
        public void exec(SessionId param, Fn.Consumer<Fn.Try<GetMyPersonalTrainerResponse>> consumeResultMaybeError) {
            // The session id goes to the endpoint as its toString() text. GetWorkoutPlanList,
            // GetFrontData, GetWorkouts and GetDetailedExercises pass the SessionId object itself
            // instead.
            api().getMyPersonalTrainer(param.toString() ).enqueue(retrofitCallback(consumeResultMaybeError));
        }
    }

    public static class GetPersonalTrainers implements Command<SessionId, GetPersonalTrainersResponse> {
        @Override
        public void exec(SessionId param, Fn.Consumer<Fn.Try<GetPersonalTrainersResponse>> consumeResultMaybeError) {
            api().getPersonalTrainers(param.toString() ).enqueue(retrofitCallback(consumeResultMaybeError));
        }
    }

    public static class GetWorkoutTemplate implements Command<GetWorkoutTemplateRequest, GetWorkoutTemplateResponse> {
        @Override
        public void exec(GetWorkoutTemplateRequest param, Fn.Consumer<Fn.Try<GetWorkoutTemplateResponse>> consumeResultMaybeError) {
            api().getWorkoutTemplate(param).enqueue(retrofitCallback(consumeResultMaybeError));
        }
    }

    public static class AddComment implements Command<AddCommentRequest, AddCommentResponse> {
        @Override
        public void exec(AddCommentRequest param, Fn.Consumer<Fn.Try<AddCommentResponse>> consumeResultMaybeError) {
            api().addComment(param).enqueue(retrofitCallback(consumeResultMaybeError));
        }
    }

    public static class GetExercise implements Command<GetExerciseRequest, Exercise> {
        @Override
        public void exec(GetExerciseRequest param, Fn.Consumer<Fn.Try<Exercise>> consumeResultMaybeError) {
            // Splits the request into the session id text and the exercise id as two separate
            // endpoint arguments.
            api().getExercise(param.getSessionId().toString(), param.getExerciseId()).enqueue(retrofitCallback(consumeResultMaybeError));
        }
    }

    public static class CreateWorkoutFromTemplate implements Command<CreateWorkoutFromPlanRequest, Workout> {
        @Override
        public void exec(CreateWorkoutFromPlanRequest param, Fn.Consumer<Fn.Try<Workout>> consumeResultMaybeError) {
            api().createWorkoutFromTemplate(param).enqueue(retrofitCallback(consumeResultMaybeError));
        }
    }

    public static class SaveFcmToken implements Command<SaveFcmTokenRequest, SaveFcmTokenResponse> {
        @Override
        public void exec(SaveFcmTokenRequest param, Fn.Consumer<Fn.Try<SaveFcmTokenResponse>> consumeResultMaybeError) {
            api().saveFcmToken(param).enqueue(retrofitCallback(consumeResultMaybeError));
        }
    }

    public static class SearchUsers implements Command<SearchUserRequest, SearchUserResponse> {
        @Override
        public void exec(SearchUserRequest param, Fn.Consumer<Fn.Try<SearchUserResponse>> consumeResultMaybeError) {
            // Sends only the search term; the request's other fields, if any, are not passed to
            // the endpoint.
            api().searchUsers(param.getSearchTerm()).enqueue(retrofitCallback(consumeResultMaybeError));
        }
    }

    public static class GetFollowers implements Command<SessionId, FollowersResponse> {
        @Override
        public void exec(SessionId param, Fn.Consumer<Fn.Try<FollowersResponse>> consumeResultMaybeError) {
            api().getFollowers(param.toString() ).enqueue(retrofitCallback(consumeResultMaybeError));
        }
    }

    public static class SendChatMessage implements Command<SendChatMessageRequest, SendChatMessageResponse> {
        @Override
        public void exec(SendChatMessageRequest param, Fn.Consumer<Fn.Try<SendChatMessageResponse>> consumeResultMaybeError) {
            api().sendChatMessage(param).enqueue(retrofitCallback(consumeResultMaybeError));
        }
    }

    public static class GetChatMessages implements Command<GetChatMessagesRequest, GetChatMessagesResponse> {
        @Override
        public void exec(GetChatMessagesRequest param, Fn.Consumer<Fn.Try<GetChatMessagesResponse>> consumeResultMaybeError) {
            api().getChatMessages(param).enqueue(retrofitCallback(consumeResultMaybeError));
        }
    }

    public static class GetChatList implements Command<SessionId, GetChatResponse> {
        @Override
        public void exec(SessionId param, Fn.Consumer<Fn.Try<GetChatResponse>> consumeResultMaybeError) {
            api().getChatList(param.toString() ).enqueue(retrofitCallback(consumeResultMaybeError));
        }
    }

    public static class GetDashboardGraph implements Command<SessionId, GetDashboardGraphResponse> {
        @Override
        public void exec(SessionId param, Fn.Consumer<Fn.Try<GetDashboardGraphResponse>> consumeResultMaybeError) {
            api().getDashboardGraph(param.toString() ).enqueue(retrofitCallback(consumeResultMaybeError));
        }
    }

    public static class GetProgressGraph implements Command<SessionId, GetProgressGraphResponse> {
        @Override
        public void exec(SessionId param, Fn.Consumer<Fn.Try<GetProgressGraphResponse>> consumeResultMaybeError) {
            api().getProgressGraph(param.toString() ).enqueue(retrofitCallback(consumeResultMaybeError));
        }
    }

    public static class GetWorkoutPlanList implements Command<SessionId, WorkoutTemplateList> {
        @Override
        public void exec(SessionId sessionId, Fn.Consumer<Fn.Try<WorkoutTemplateList>> consumeResult) {
            // Passes the SessionId object itself rather than its string form.
            api().getWorkoutTemplates(sessionId).enqueue(Api1.retrofitCallback(consumeResult));
        }
    }

    public static class CreateWorkoutTemplate implements Command<CreateWorkoutTemplateRequest, CreateWorkoutTemplateResponse> {
        @Override
        public void exec(CreateWorkoutTemplateRequest createWorkoutTemplateRequest, Fn.Consumer<Fn.Try<CreateWorkoutTemplateResponse>> consumeResultMaybeError) {
            api().createWorkoutTemplate(createWorkoutTemplateRequest).enqueue(retrofitCallback(consumeResultMaybeError));
        }
    }

    public static class SaveProfile implements Command<SaveProfileRequest, SaveProfileResult> {
        @Override
        public void exec(SaveProfileRequest saveProfileRequest, Fn.Consumer<Fn.Try<SaveProfileResult>> consumeResultMaybeError) {
            api().saveProfile(saveProfileRequest).enqueue(retrofitCallback(consumeResultMaybeError));
        }
    }

    public static class GetFrontData implements Command<SessionId, FrontDataResult> {
        @Override
        public void exec(SessionId sessionId, Fn.Consumer<Fn.Try<FrontDataResult>> consumeResultMaybeError) {
            api().getFrontData(sessionId).enqueue(retrofitCallback(consumeResultMaybeError));
        }
    }

    public static class GetWorkouts implements Command<SessionId, WorkoutListResult> {
        @Override
        public void exec(SessionId sessionId, Fn.Consumer<Fn.Try<WorkoutListResult>> consumeResult) {
            api().getWorkouts(sessionId).enqueue(retrofitCallback(consumeResult));
        }
    }

    public static class DeleteWorkout implements Command<WorkoutRequest, DeleteWorkoutResult> {
        @Override
        public void exec(WorkoutRequest workout, Fn.Consumer<Fn.Try<DeleteWorkoutResult>> consumeResult) {
            api().deleteWorkout(workout).enqueue(retrofitCallback(consumeResult));
        }
    }

    /**
     * Used with the CallCaching helpers that require matching request and response types, since it
     * sends and returns a Workout.
     */
    public static class SaveWorkout implements Command<Workout, Workout> {
        @Override
        public void exec(Workout workout, Fn.Consumer<Fn.Try<Workout>> consumeResult) {
            // Overwrites the caller's workout with the current session id from ApiProvider before
            // sending, so any session id already set on it is replaced.
            workout.setSessionId(ApiProvider.getSessionId());
            api().saveWorkout(workout).enqueue(retrofitCallback(consumeResult));
        }

        /**
         * Blocks the calling thread and returns the raw Retrofit Response without converting it to
         * an Fn.Try. An IOException propagates to the caller. Android rejects network work on the
         * main thread, so this must be called from a background thread.
         */
        public Response<Workout> syncExec(Workout workout) throws IOException {
            workout.setSessionId(ApiProvider.getSessionId());
            return api().saveWorkout(workout).execute();
        }
    }

    public static class GetSingleWorkout implements Command<Workout, Workout> {
        @Override
        public void exec(Workout workout, Fn.Consumer<Fn.Try<Workout>> consumeResult) {

            // Prefers the workout id over the plain id. For example, a workout with workoutId null
            // and id "abc" is requested as "abc".
            String id = (workout.getWorkoutId() != null) ?
                    workout.getWorkoutId() :
                    workout.getId();

            if (id != null) {
                WorkoutRequest request = new WorkoutRequest(ApiProvider.getSessionId(), id);
                api().getSingleWorkout(request).enqueue(retrofitCallback(consumeResult));
            } else {
                // With neither id set, no request is made, and the consumer is called
                // synchronously with the failure "unsynced" on the caller's thread.
                consumeResult.accept(new Fn.Failure<>("unsynced"));
            }
        }
    }

    public static class GetDetailedExercises implements Command<SessionId, ExercisesResult> {
        @Override
        public void exec(SessionId sessionId, Fn.Consumer<Fn.Try<ExercisesResult>> consumeResult) {
            api().getDetailedExercises(sessionId).enqueue(retrofitCallback(consumeResult));
        }
    }

    public static class AddNewExercise implements Command<Exercise, Exercise> {
        @Override
        public void exec(Exercise exercise, Fn.Consumer<Fn.Try<Exercise>> consumeResult) {
            // Like SaveWorkout, stamps the current session id onto the caller's exercise before
            // sending it.
            exercise.setSessionId(ApiProvider.getSessionId());
            api().addNewExercise(exercise).enqueue(retrofitCallback(consumeResult));
        }
    }

    public static class LoginWithFacebook implements Command<String, LoginResult> {
        @Override
        public void exec(String fbToken, Fn.Consumer<Fn.Try<LoginResult>> consumeResultMaybeError) {
            // Wraps the bare token in a JSON object with a single "token" property.
            JsonObject fbObject = new JsonObject();
            fbObject.addProperty("token", fbToken);
            api().loginViaFacebook(fbObject).enqueue(retrofitCallback(consumeResultMaybeError));
        }
    }

    public static class SignUpWithFacebook implements Command<JsonObject, LoginResult> {
        @Override
        public void exec(JsonObject request, Fn.Consumer<Fn.Try<LoginResult>> consumeResultMaybeError) {
            // Uses the same loginViaFacebook endpoint as LoginWithFacebook, but sends a JsonObject
            // the caller built, so the caller decides all of its properties.
            api().loginViaFacebook(request).enqueue(retrofitCallback(consumeResultMaybeError));
        }
    }

    public static class LogOut implements Command<LogoutRequest, LogoutResult> {
        @Override
        public void exec(LogoutRequest logout, Fn.Consumer<Fn.Try<LogoutResult>> consumeResultMaybeError) {
            api().logout(logout).enqueue(retrofitCallback(consumeResultMaybeError));
        }
    }

    public static class LoginWithNameAndPassword implements Command<Login, LoginResult> {
        @Override
        public void exec(Login login, Fn.Consumer<Fn.Try<LoginResult>> consumeResultMaybeError) {
            api().login(login).enqueue(retrofitCallback(consumeResultMaybeError));
        }
    }

    public static class CreateNewUser implements Command<Void, SignUpResult> {
        @Override
        public void exec(Void anUnused, Fn.Consumer<Fn.Try<SignUpResult>> consumeResultMaybeError) {
            // The argument is ignored because signUp takes no parameters; callers pass
            // NO_ARGUMENT.
            api().signUp().enqueue(retrofitCallback(consumeResultMaybeError));
        }
    }
}
