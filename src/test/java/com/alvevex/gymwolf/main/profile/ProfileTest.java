/*
 * Robolectric tests that drive the profile tab of MainActivity against the stub server's Store,
 * checking both what the screen shows and what the Store holds afterwards. Each test signs a user
 * in, builds the activity, waits until that user's data is stored locally, selects the profile
 * section, then clicks views, fills dialog fields and confirms dialogs. The private helpers look
 * up views on the screen or in the newest dialog, idle the main looper after each click, read the
 * latest toast, peek at the next started activity and ask the options menu whether logout is
 * visible. The controller field keeps the activity's lifecycle so that one test can pause and
 * resume it.
 */
package com.alvevex.gymwolf.main.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.login.LoginManager;
import com.alvevex.gymwolf.ApiProvider;
import com.alvevex.gymwolf.AppTest;
import com.alvevex.gymwolf.R;
import com.alvevex.gymwolf.UserDataProvider;
import com.alvevex.gymwolf.WorkoutDataProvider;
import com.alvevex.gymwolf.helpers.Utils;
import com.alvevex.gymwolf.login.LoginActivity;
import com.alvevex.gymwolf.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

public class ProfileTest extends AppTest {

    /**
     * Set by each openProfile call; only the remove-ads test uses it, to pause and resume the
     * activity and so trigger a resync.
     */
    private ActivityController<MainActivity> controller;

    /** The main screen of a signed-in user, synced, with the profile tab selected. */
    private MainActivity openProfile(Store.User user) {
        signIn(user);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Waiting until the locally stored user id matches ensures the sync has finished before
        // the tab is shown, so the profile views hold this user's data rather than an earlier
        // user's.
        await(() -> user.id.equals(new UserDataProvider().getUserData().getUserId()));
        return section(activity, R.string.section_profile);
    }

    /** The view with this id on the screen, or in the latest dialog when there is no screen. */
    private static TextView view(MainActivity activity, int id) {
        // Passing null as the activity makes the lookup read from ShadowDialog's latest dialog,
        // which is how tests reach the fields of the name and password dialogs.
        return activity != null ? activity.findViewById(id) : ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static String text(MainActivity activity, int id) {
        return view(activity, id).getText().toString();
    }

    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs whatever the click posted, such as showing a dialog, so the next step can
        // find it.
        ShadowLooper.idleMainLooper();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String latestToast() {
        // String.valueOf turns a missing toast (null) into "null", so the equals checks inside
        // await never throw.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static boolean opened(MainActivity activity, Class<?> screen) {
        // peekNextStartedActivity leaves the intent queued, so await can poll this check
        // repeatedly and a later call can still read the intent.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(screen.getName());
    }

    private static boolean logoutShown(MainActivity activity) {
        RoboMenu menu = new RoboMenu(activity);
        // Calling create and then prepare, as the framework does, lets the visibility set in
        // onPrepareOptionsMenu decide the result.
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu.findItem(R.id.action_logout).isVisible();
    }

    @Test
    public void profileShowsTheServersUser() {
        MainActivity activity = openProfile(demoUser());

        assertEquals("Demo User", text(activity, R.id.profileName));
        assertEquals(DEMO_EMAIL, text(activity, R.id.profileEmail));
        assertTrue(((RadioButton) view(activity, R.id.kg)).isChecked());
        assertEquals("May 15, 1990", text(activity, R.id.birthDateText));
        // Nothing has been edited yet, so Save starts disabled.
        assertFalse(activity.findViewById(R.id.saveProfileButton).isEnabled());
    }

    @Test
    public void nameUnitsAndPasswordAreSavedOnTheServerAndMismatchedPasswordsShowTheirMessage() {
        MainActivity activity = openProfile(demoUser());
        click(activity, R.id.profileName);
        view(null, R.id.userNameTextInputEditText).setText("Renamed");
        confirm();
        click(activity, R.id.lb);
        click(activity, R.id.changePasswordButton);
        view(null, R.id.EditText_Pwd1).setText("new secret");
        view(null, R.id.EditText_Pwd2).setText("other");
        confirm();
        // The mismatch message is read from the still-open dialog, which shows the dialog is not
        // dismissed on a mismatch.
        assertEquals("Passwords do not match", text(null, R.id.TextView_PwdProblem));
        view(null, R.id.EditText_Pwd2).setText("new secret");
        confirm();
        // A single Save sends the new name, the lb units and the new password together.
        click(activity, R.id.saveProfileButton);

        await(() -> "Profile saved".equals(latestToast()));
        assertEquals("Renamed", demoUser().name);
        assertEquals("lb", server.store().userJson(demoUser()).getAsJsonObject("settings").get("units").getAsString());
        // The Store accepts a login only with the MD5 of the new password, and it returns the same
        // user object.
        assertSame(demoUser(), server.store().login(DEMO_EMAIL, Utils.getMD5password("new secret")));
        assertEquals("Renamed", text(activity, R.id.profileName));
        assertTrue(((RadioButton) view(activity, R.id.lb)).isChecked());
        // After the save succeeds the form counts as unchanged, so Save is disabled again.
        assertFalse(activity.findViewById(R.id.saveProfileButton).isEnabled());
    }

    @Test
    public void anAnonymousUserRegistersWithAFreeEmailAndCanThenLogIn() {
        Store.User anonymous = server.store().createUser();
        MainActivity activity = openProfile(anonymous);
        // An anonymous account has no logout item; it appears only once an e-mail is registered.
        assertFalse(logoutShown(activity));
        view(activity, R.id.newUserEmail).setText(DEMO_EMAIL);
        view(activity, R.id.newUserPassword).setText("pass");
        click(activity, R.id.saveProfileButton);
        // DEMO_EMAIL already belongs to the demo user, so the first attempt is refused and the
        // test then retries with an unused address.
        await(() -> "This e-mail is already in use".equals(latestToast()));

        view(activity, R.id.newUserEmail).setText("new@example.com");
        click(activity, R.id.saveProfileButton);

        await(() -> "Profile saved".equals(latestToast()));
        assertSame(anonymous, server.store().login("new@example.com", Utils.getMD5password("pass")));
        assertEquals("new@example.com", text(activity, R.id.profileEmail));
        assertTrue(logoutShown(activity));
    }

    @Test
    public void facebookRegistrationLinksTheAnonymousAccountAndLogsItIn() {
        Store.User anonymous = server.store().createUser();
        MainActivity activity = openProfile(anonymous);
        click(activity, R.id.facebookRegisterButton);

        await(() -> opened(activity, MainActivity.class));
        // The Facebook token is now bound to the same anonymous user, and the app's current
        // session belongs to that user too.
        assertSame(anonymous, server.store().facebookUser(LoginManager.STAND_IN_TOKEN));
        assertSame(anonymous, server.store().userBySession(ApiProvider.getSessionId().toString()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void removeAdsOpensThePaymentPageAndTheResyncKeepsAdsUnpaid() {
        MainActivity activity = openProfile(demoUser());
        click(activity, R.id.removeAdsButton);

        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        String url = browser.getDataString();
        // The payment page URL is the app's base URL plus the premium page and the current session
        // id.
        assertEquals(activity.getString(R.string.URL) + "/url?page=premium&session_id=" + ApiProvider.getSessionId(), url);
        // Renaming the user on the server and then pausing and resuming gives the test something
        // to wait for, which proves a resync ran after the return from the browser.
        demoUser().name = "Back from the browser";
        controller.pause().resume();

        await(() -> "Back from the browser".equals(new UserDataProvider().getUserData().getName()));
        // No payment reached the Store, so after the resync the user still sees ads.
        assertTrue(new UserDataProvider().getUserData().isShowAds());
    }

    @Test
    public void logOutEndsTheSessionClearsLocalDataAndOpensLogInButNotOffline() {
        MainActivity activity = openProfile(demoUser());
        // Waiting for the three seeded workouts lets the test later see that logout cleared them.
        await(() -> WorkoutDataProvider.getWorkoutData().getAllWorkouts().size() == 3);
        String session = ApiProvider.getSessionId().toString();
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, logout is refused with a toast and the session id stays
        // unchanged.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(activity).clickMenuItem(R.id.action_logout);
        assertEquals(activity.getString(R.string.logout_failed), latestToast());
        assertEquals(session, ApiProvider.getSessionId().toString());

        // Restores the NetworkInfo saved earlier so that the second logout can reach the server.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        shadowOf(activity).clickMenuItem(R.id.action_logout);

        await(() -> opened(activity, LoginActivity.class));
        // The server no longer knows the session, the local session id is empty and the local
        // workouts are gone.
        assertNull(server.store().userBySession(session));
        assertTrue(ApiProvider.getSessionId().isEmpty());
        assertTrue(WorkoutDataProvider.getWorkoutData().getAllWorkouts().isEmpty());
        assertTrue(activity.isFinishing());
    }
}
