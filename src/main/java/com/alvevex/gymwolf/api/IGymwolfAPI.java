/*
 * Declares the Retrofit interface that binds each client operation to a relative path on the
 * gymwolf server, with the HTTP method and parameter placement given by annotations. Retrofit
 * builds the implementation, and each method returns a Call that the caller must execute or
 * enqueue to send the request and convert the reply into the named model type. Most endpoints
 * identify the user with a session id. POST endpoints carry it inside a body object such as
 * SessionId, and GET endpoints carry it as the session_id query parameter. Paths have no leading
 * slash, so they resolve beneath whatever base URL the Retrofit instance is built with.
 */
package com.alvevex.gymwolf.api;

import com.google.gson.JsonObject;
import com.alvevex.gymwolf.api.models.GetDashboardGraphResponse;
import com.alvevex.gymwolf.api.models.GetProgressGraphResponse;
import com.alvevex.gymwolf.model.AddCommentRequest;
import com.alvevex.gymwolf.model.AddCommentResponse;
import com.alvevex.gymwolf.model.AllGraphsResponse;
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
import com.alvevex.gymwolf.model.GetMyPersonalTrainerResponse;
import com.alvevex.gymwolf.model.GetPersonalTrainersResponse;
import com.alvevex.gymwolf.model.GetWorkoutTemplateRequest;
import com.alvevex.gymwolf.model.GetWorkoutTemplateResponse;
import com.alvevex.gymwolf.model.GraphResponse;
import com.alvevex.gymwolf.model.Login;
import com.alvevex.gymwolf.model.LoginResult;
import com.alvevex.gymwolf.model.LogoutRequest;
import com.alvevex.gymwolf.model.LogoutResult;
import com.alvevex.gymwolf.model.PopularGraphResponse;
import com.alvevex.gymwolf.model.SaveFcmTokenRequest;
import com.alvevex.gymwolf.model.SaveFcmTokenResponse;
import com.alvevex.gymwolf.model.SaveProfileRequest;
import com.alvevex.gymwolf.model.SaveProfileResult;
import com.alvevex.gymwolf.model.SearchUserResponse;
import com.alvevex.gymwolf.model.SendChatMessageRequest;
import com.alvevex.gymwolf.model.SendChatMessageResponse;
import com.alvevex.gymwolf.model.SessionId;
import com.alvevex.gymwolf.model.SignUpResult;
import com.alvevex.gymwolf.model.Workout;
import com.alvevex.gymwolf.model.WorkoutListResult;
import com.alvevex.gymwolf.model.WorkoutRequest;
import com.alvevex.gymwolf.model.WorkoutTemplateList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IGymwolfAPI {

    /**
     * The Login object is converted by the Retrofit converter into the request body, and the reply
     * is parsed as a LoginResult.
     */
    @POST("login")
    Call<LoginResult> login(@Body Login body);

    @POST("front_data")
    Call<FrontDataResult> getFrontData(@Body SessionId sessionId);

    @POST("exercises_detailed")
    Call<ExercisesResult> getDetailedExercises(@Body SessionId sessionId);

    /**
     * Sends a POST with no body and no parameters at all.
     */
    @POST("signup")
    Call<SignUpResult> signUp();

    /**
     * Both arguments become query parameters, so getExercise("abc", "7") requests
     * exercise?session_id=abc&exercise_id=7; Retrofit leaves out a query parameter whose value is
     * null.
     */
    @GET("exercise")
    Call<Exercise> getExercise(@Query("session_id") String sessionId, @Query("exercise_id") String exerciseId);

    @POST("logout")
    Call<LogoutResult> logout(@Body LogoutRequest body);

    @POST("workouts")
    Call<WorkoutListResult> getWorkouts(@Body SessionId sessionId);

    /**
     * getSingleWorkout and deleteWorkout take the same WorkoutRequest body and differ only in the
     * path they post to.
     */
    @POST("workout")
    Call<Workout> getSingleWorkout(@Body WorkoutRequest request);

    @POST("delete_workout")
    Call<DeleteWorkoutResult> deleteWorkout(@Body WorkoutRequest request);

    /**
     * The body is a raw Gson JsonObject rather than a model class, so the caller assembles its
     * fields by hand; the reply uses the same LoginResult type as login.
     */
    @POST("facebook_login")
    Call<LoginResult> loginViaFacebook(@Body JsonObject body);

    @GET("graphs")
    Call<AllGraphsResponse> getGraphs(@Query("session_id") String sessionId);

    /**
     * getSingleGraph and getPopularGraph call the same graph path. Only this one sends
     * exercise_id, and the reply is parsed into a different type; any filter passed as null is
     * dropped from the URL.
     */
    @GET("graph")
    Call<GraphResponse> getSingleGraph(@Query("session_id") String sessionId, @Query("plot") String plot, @Query("exercise_id") String exerciseId, @Query("from_date") String fromDate, @Query("to_date") String toDate, @Query("grouping") String grouping);

    @GET("graph")
    Call<PopularGraphResponse> getPopularGraph(@Query("session_id") String sessionId, @Query("plot") String plot, @Query("from_date") String fromDate, @Query("to_date") String toDate, @Query("grouping") String grouping);

    /**
     * The posted Exercise is sent as the body, and the server's reply is parsed back into an
     * Exercise.
     */
    @POST("add_exercise")
    Call<Exercise> addNewExercise(@Body Exercise exercise);

    @POST("save_workout")
    Call<Workout> saveWorkout(@Body Workout workout);

    @POST("save_profile")
    Call<SaveProfileResult> saveProfile(@Body SaveProfileRequest request);

    /**
     * Builds a workout from a plan request, and the reply is parsed as a full Workout, the same
     * type saveWorkout returns.
     */
    @POST("workout_from_template")
    Call<Workout> createWorkoutFromTemplate(@Body CreateWorkoutFromPlanRequest request);

    @POST("create_workout_template")
    Call<CreateWorkoutTemplateResponse> createWorkoutTemplate(@Body CreateWorkoutTemplateRequest request);

    @POST("workout_templates")
    Call<WorkoutTemplateList> getWorkoutTemplates(@Body SessionId sessionId);

    @POST("workout_template")
    Call<GetWorkoutTemplateResponse> getWorkoutTemplate(@Body GetWorkoutTemplateRequest request);

    @POST("add_workout_comment")
    Call<AddCommentResponse> addComment(@Body AddCommentRequest request);

    @GET("my_personal_trainer")
    Call<GetMyPersonalTrainerResponse> getMyPersonalTrainer(@Query("session_id") String sessionId);

    @GET("personal_trainers")
    Call<GetPersonalTrainersResponse> getPersonalTrainers(@Query("session_id") String sessionId);

    @GET("chat")
    Call<GetChatResponse> getChatList(@Query("session_id") String sessionId);

    @POST("fcm_token")
    Call<SaveFcmTokenResponse> saveFcmToken(@Body SaveFcmTokenRequest request);

    /**
     * Paths with a slash, such as chat/messages, are still relative and append both segments to
     * the base URL.
     */
    @POST("chat/messages")
    Call<GetChatMessagesResponse> getChatMessages(@Body GetChatMessagesRequest request);

    /**
     * Only the search text is sent here; unlike the other GET calls, no session_id query parameter
     * is added.
     */
    @GET("search/users")
    Call<SearchUserResponse> searchUsers(@Query("search") String query);

    @POST("chat/send")
    Call<SendChatMessageResponse> sendChatMessage(@Body SendChatMessageRequest request);

    /**
     * The progress and dashboard graph replies use model classes from the api.models package
     * rather than the model package used by the other calls.
     */
    @GET("graph/progress")
    Call<GetProgressGraphResponse> getProgressGraph(@Query("session_id") String sessionId);

    @GET("graph/dashboard")
    Call<GetDashboardGraphResponse> getDashboardGraph(@Query("session_id") String sessionId);

    @GET("followers")
    Call<FollowersResponse> getFollowers(@Query("session_id") String sessionId);

}
