/*
 * Runs LoginActivity through its start-up and sign-in paths against the test server. These cover
 * the splash screen versus the main screen depending on a saved session, creating an account with
 * no e-mail, e-mail and Facebook sign-in, error toasts, and sending the push token. opened checks
 * only the next activity the shadow recorded as started. Most checks await it because sign-in and
 * the sync after it run in the background. logInForm opens the existing-user form, fills both
 * fields and presses sign in, leaving the outcome to the caller.
 */
package com.alvevex.gymwolf.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.facebook.login.LoginManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.alvevex.gymwolf.ApiProvider;
import com.alvevex.gymwolf.AppTest;
import com.alvevex.gymwolf.R;
import com.alvevex.gymwolf.UserDataProvider;
import com.alvevex.gymwolf.WorkoutDataProvider;
import com.alvevex.gymwolf.data.ExerciseData;
import com.alvevex.gymwolf.fcm.FirebaseInstanceIDService;
import com.alvevex.gymwolf.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    private static LoginActivity launch() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static boolean opened(LoginActivity activity, Class<?> screen) {
        Intent next = shadowOf(activity).peekNextStartedActivity();
        // peekNextStartedActivity leaves the intent queued, so repeated checks from await keep
        // seeing it; null means nothing has been started.
        return next != null && next.getComponent().getClassName().equals(screen.getName());
    }

    private static String latestToast() {
        // Gives null when no toast has been shown, so callers can compare with equals without a
        // null check.
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    @Test
    public void launchShowsSplashWithoutSessionAndMainScreenWithOne() {
        LoginActivity first = launch();
        assertNotNull(first.findViewById(R.id.startNowButton));
        // Without a session, the splash screen stays and the main screen is not started.
        assertFalse(opened(first, MainActivity.class));

        signIn(demoUser());
        LoginActivity second = launch();
        assertTrue(opened(second, MainActivity.class));
        // With a session, launching forwards to the main screen and finishes the login screen.
        assertTrue(second.isFinishing());
    }

    @Test
    public void startNowCreatesAnAccountAndExistingUserShowsTheLogInForm() {
        LoginActivity activity = launch();
        activity.findViewById(R.id.existingUserButton).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.findViewById(R.id.signInButton));

        // Popping the back stack returns from the log-in form to the splash screen before start
        // now is pressed.
        activity.getSupportFragmentManager().popBackStackImmediate();
        activity.findViewById(R.id.startNowButton).performClick();
        await(() -> opened(activity, MainActivity.class));
        assertFalse(ApiProvider.getSessionId().isEmpty());
        // A session now exists, and the server's user for it has no e-mail.
        assertEquals(server.store().userBySession(ApiProvider.getSessionId().toString()).email, null);
    }

    private LoginActivity logInForm(String email, String password) {
        LoginActivity activity = launch();
        activity.findViewById(R.id.existingUserButton).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(R.id.emailEditText)).setText(email);
        ((EditText) activity.findViewById(R.id.passwordEditText)).setText(password);
        activity.findViewById(R.id.signInButton).performClick();
        return activity;
    }

    @Test
    public void emailLogInSyncsTheServersDataAndRegistersThePushToken() {
        LoginActivity activity = logInForm(DEMO_EMAIL, "secret");

        await(() -> opened(activity, MainActivity.class));
        assertEquals(demoUser(), server.store().userBySession(ApiProvider.getSessionId().toString()));
        assertEquals(DEMO_EMAIL, new UserDataProvider().getUserData().getEmail());
        // By the time the main screen opens, the sync has stored the server's 3 workouts, 2
        // templates and exercise 41.
        assertEquals(3, WorkoutDataProvider.getWorkoutData().getAllWorkouts().size());
        assertEquals(2, WorkoutDataProvider.getWorkoutData().getAllWorkoutTemplates().size());
        assertEquals("Bench Press", ExerciseData.getExerciseById("41", "0").getName());
        // The push token is sent in the background after sign-in, so the check waits until the
        // server's stored token matches the local one.
        await(() -> FirebaseInstanceId.getInstance().getToken().equals(server.store().fcmToken(demoUser())));
    }

    @Test
    public void wrongPasswordAndEmptyFieldsShowTheirMessages() {
        LoginActivity activity = logInForm(DEMO_EMAIL, "wrong");
        await(() -> "Invalid e-mail or password".equals(latestToast()));
        // A rejected password leaves the session id empty.
        assertTrue(ApiProvider.getSessionId().isEmpty());

        ((EditText) activity.findViewById(R.id.passwordEditText)).setText("");
        // The empty-field toast is checked without waiting, so this check runs before any request
        // is made.
        activity.findViewById(R.id.signInButton).performClick();
        assertEquals("Please enter your e-mail and password", latestToast());
        assertFalse(opened(activity, MainActivity.class));
    }

    /** An answer that is a web page, not the server's JSON (the stand-in's billing pages answer so). */
    @Test
    public void anErrorPageInPlaceOfTheServersAnswerAsksToCheckTheConnection() {
        // Pointing the API at a path that answers with an HTML page makes the reply unreadable as
        // JSON, and that failure is reported as a connection problem.
        ApiProvider.initialise(server.url() + "/url");
        logInForm(DEMO_EMAIL, "secret");
        await(() -> "Please check your internet connection".equals(latestToast()));
    }

    @Test
    public void aSyncFailingAfterTheLogInLeavesTheFormUsable() {
        LoginActivity activity = logInForm(DEMO_EMAIL, "secret");
        setOnline(false); // the log-in is under way; the sync after it finds no network
        await(() -> "Login failed".equals(latestToast()));
        // The progress dialog has been dismissed and no main screen has opened, so the form can be
        // used again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(opened(activity, MainActivity.class));
    }

    @Test
    public void facebookLogInSignsInTheStandInAccount() {
        LoginActivity activity = launch();
        activity.findViewById(R.id.existingUserButton).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.facebookLoginButton).performClick();

        await(() -> opened(activity, MainActivity.class));
        // The session belongs to the server's Facebook user for LoginManager's token.
        assertEquals(server.store().facebookUser(LoginManager.STAND_IN_TOKEN),
                server.store().userBySession(ApiProvider.getSessionId().toString()));
    }

    @Test
    public void tokenRefreshSendsTheNewTokenToTheServer() {
        signIn(demoUser());
        // onTokenRefresh is called directly on a created service; the upload runs in the
        // background, hence the await.
        Robolectric.buildService(FirebaseInstanceIDService.class).create().get().onTokenRefresh();
        await(() -> FirebaseInstanceId.getInstance().getToken().equals(server.store().fcmToken(demoUser())));
    }
}
