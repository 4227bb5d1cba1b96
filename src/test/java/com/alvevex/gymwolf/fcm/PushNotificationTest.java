/*
 * Checks how the app's messaging service turns data pushes into notifications, and where those
 * notifications lead. push builds a RemoteMessage from alternating keys and values, delivers it on
 * a separate thread, and joins that thread so onMessageReceived has returned before any assertion
 * runs. notifications reads what the shadow NotificationManager recorded. open starts MainActivity
 * with a notification's content intent, and next then finds the screen it forwards to.
 */
package com.alvevex.gymwolf.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.alvevex.gymwolf.AppTest;
import com.alvevex.gymwolf.R;
import com.alvevex.gymwolf.chat.conversation.ConversationActivity;
import com.alvevex.gymwolf.main.MainActivity;
import com.alvevex.gymwolf.workout.details.WorkoutDetailedActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PushNotificationTest extends AppTest {

    /** Hands the app's messaging service a push with this data, as the push service would: on a thread of its own. */
    private static void push(String... keysAndValues) throws InterruptedException {
        Map<String, String> data = new HashMap<>();
        // keysAndValues must have an even length: with an odd count, the last key reads one past
        // the end and throws.
        for (int i = 0; i < keysAndValues.length; i += 2) data.put(keysAndValues[i], keysAndValues[i + 1]);
        // Each push builds and creates its own service instance.
        GymFirebaseMessagingService service = Robolectric.buildService(GymFirebaseMessagingService.class).create().get();
        Thread thread = new Thread(() -> service.onMessageReceived(new RemoteMessage("server", data)));
        thread.start();
        thread.join();
    }

    /**
     * Returns every notification the shadow NotificationManager holds, in the order the shadow
     * reports them.
     */
    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    /** The main screen started by the notification's intent. */
    private static MainActivity open(Notification notification) {
        // getSavedIntent returns the Intent the content PendingIntent was built from.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void aMessagePushNotifiesOnlyInTheBackgroundAndOpensTheConversation() throws InterruptedException {
        String[] message = {"type", "new_chat_message", "user_id", "2", "name", "Sam Lee", "message", "Are you in?"};
        signIn(demoUser());
        // visible() keeps the main screen in the foreground, where a chat push is expected to post
        // no notification.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        push(message);
        assertTrue(notifications().isEmpty());

        // Pausing and stopping puts the app in the background; one second of looper time lets that
        // change take effect before the next push.
        main.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        push(message);
        assertEquals(1, notifications().size());
        assertEquals("Are you in?", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        MainActivity fromPush = open(notifications().get(0));
        // The conversation screen opened from the push is titled with the sender's name from the
        // push data.
        assertEquals("Sam Lee", next(fromPush, ConversationActivity.class).getTitle().toString());
    }

    @Test
    public void aCommentPushNotifiesAndOpensTheWorkout() throws InterruptedException {
        signIn(demoUser());
        push("type", "new_comment", "workout_id", "1", "title", "New comment added");
        assertEquals("New comment added", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Workout 1 holds 3 exercises on the test server. Its details load in the background, so
        // the list view is awaited before its rows are counted.
        WorkoutDetailedActivity workout = next(open(notifications().get(0)), WorkoutDetailedActivity.class);
        await(() -> workout.findViewById(R.id.exercisesRecyclerView) != null);
        assertEquals(3, ((RecyclerView) workout.findViewById(R.id.exercisesRecyclerView)).getAdapter().getItemCount());
    }

    /** The second push is from another user, with a picture that the server does not have. */
    @Test
    public void aLaterMessagePushOpensItsOwnConversation() throws InterruptedException {
        signIn(demoUser());
        push("type", "new_chat_message", "user_id", "2", "name", "Sam Lee", "message", "Are you in?");
        // The second push names a different sender and a picture URL that fails to load.
        // Notification 0 is then expected to carry the later text and lead to the later sender.
        push("type", "new_chat_message", "user_id", "3", "name", "Kim", "message", "Me too", "picture", server.url() + "/kim.png");
        assertEquals("Me too", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Kim", next(open(notifications().get(0)), ConversationActivity.class).getTitle().toString());
    }
}
