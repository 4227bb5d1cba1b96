package com.alvevex.gymwolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvevex.gymwolf.connectionAdapters.DataUpdateConnectionAdapter;
import com.alvevex.gymwolf.domain.DataUpdateSyncUseCase;
import com.alvevex.gymwolf.main.MainActivity;
import com.alvevex.gymwolf.model.SessionId;
import com.google.android.material.tabs.TabLayout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.impl.WorkManagerImpl;

import com.alvevex.gymwolf.chat.unsent.UnsentMessageDatabaseProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import stubserver.BackendServer;
import stubserver.Store;

/**
 * The app as the manifest starts it, talking to the backend stand-in on a free port.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {

    protected static final String DEMO_EMAIL = "demo@example.com";

    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        ApiProvider.initialise(server.url());
    }

    /**
     * The app keeps its providers in statics, which outlive one test's application.
     */
    @After
    public void stopServer() {
        server.stop();
        ReflectionHelpers.setStaticField(DatabaseProvider.class, "mSharedDb", null);
        ReflectionHelpers.setStaticField(DataUpdateConnectionAdapter.class, "mFirstRun", true);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        ReflectionHelpers.setStaticField(UnsentMessageDatabaseProvider.class, "dataBase", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // the process's lifecycle counts the screens started; this test's never stopped
        Object process = ProcessLifecycleOwner.get();
        ReflectionHelpers.setField(process, "mStartedCounter", 0);
        ReflectionHelpers.setField(process, "mResumedCounter", 0);
        ReflectionHelpers.setField(process, "mPauseSent", true);
        ReflectionHelpers.setField(process, "mStopSent", true);
    }

    protected Store.User demoUser() {
        return server.store().userByEmail(DEMO_EMAIL);
    }

    /** Stores a session of the user as a log-in would. */
    protected void signIn(Store.User user) {
        ApiProvider.saveSessionId(new SessionId(server.store().newSession(user)));
    }

    /** Signs the user in and runs the app's full data sync. */
    protected void signInAndSync(Store.User user) {
        signIn(user);
        String[] outcome = {null};
        new DataUpdateSyncUseCase().execute(new DataUpdateSyncUseCase.Listener() {
            @Override
            public void onFrontDataSuccess() {
                outcome[0] = "synced";
            }

            @Override
            public void onFrontDataFailure(String message) {
                outcome[0] = message;
            }
        });
        await(() -> outcome[0] != null);
        assertEquals("synced", outcome[0]);
    }

    /** Takes the device off the network, or back on it. */
    protected static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!online) network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(online ? network : null);
    }

    private static NetworkInfo network;

    /** Opens the screen that the given one started last, as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        return nextScreen(from, screen).get();
    }

    /** The same, with the opened screen's lifecycle left to the test. */
    protected static <T extends Activity> ActivityController<T> nextScreen(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, delivered(intent)).setup().visible();
    }

    /** The intent as a started screen gets it on a device: a copy through a parcel, not the sender's objects. */
    protected static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** Shows the main screen's section of this title, as a tap on its tab does. */
    protected static MainActivity section(MainActivity activity, int title) {
        TabLayout tabs = activity.findViewById(R.id.main_tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (activity.getString(title).contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        }
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Runs the main looper until the condition holds, as answers arrive from the server. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
