/*
 * Checks the chat features against the BackendServer that AppTest starts. Each test puts messages
 * or accounts into the server's store, signs an account in, opens the main screen's chat tab or a
 * conversation, and runs the main looper until the lists show the expected rows. The helpers build
 * on one another: chatSection signs in and selects the tab, chats waits for the first row's last
 * message, openChatWithSam taps that row and opens the started conversation, and messages waits
 * for a given row count. Rows are read through their view holders, so each check first waits until
 * the row is bound.
 */
package com.alvevex.gymwolf.chat;

import static com.alvevex.gymwolf.ConstantsKt.DEFAULT_IMAGE_URL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.alvevex.gymwolf.AppTest;
import com.alvevex.gymwolf.R;
import com.alvevex.gymwolf.chat.conversation.ConversationActivity;
import com.alvevex.gymwolf.chat.conversation.recyclerview.User;
import com.alvevex.gymwolf.fcm.GymFirebaseMessagingService;
import com.alvevex.gymwolf.main.MainActivity;
import com.alvevex.gymwolf.plan.WorkoutPlanActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Instant;

import stubserver.Store;

public class ChatTest extends AppTest {

    /**
     * Looked up in the store on each call rather than kept in a field.
     */
    private Store.User sam() {
        return server.store().userByEmail("sam@example.com");
    }

    /**
     * Writes a message from that account to the demo user, timestamped now, straight into the
     * server's store, so the app sees it only when it next loads.
     */
    private void samWrites(String text) {
        server.store().send(sam(), demoUser(), text, Instant.now());
    }

    private static TabLayout.Tab chatTab(MainActivity main) {
        TabLayout tabs = main.findViewById(R.id.main_tabs);
        // The Chat tab is found by its English title; the loop has no other exit.
        for (int i = 0; ; i++) if ("Chat".contentEquals(tabs.getTabAt(i).getText())) return tabs.getTabAt(i);
    }

    private ActivityController<MainActivity> chatSection(Store.User user) {
        // Signing in comes before the activity is built, so the screen starts with the session.
        // Idling after selecting the tab lets the section begin loading.
        signIn(user);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        chatTab(main.get()).select();
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static String text(RecyclerView list, int row, int id) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
        // await the row before reading it.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    /** The demo user's chat list once its first row reads the text (the chat with Sam, whom the demo user follows). */
    private RecyclerView chats(MainActivity main, String lastMessage) {
        RecyclerView list = main.findViewById(R.id.chat_dashboard_recycler_view);
        // Checking the text, not just a bound row, keeps the wait going until the expected latest
        // message is the one shown.
        await(() -> list.findViewHolderForAdapterPosition(0) != null && text(list, 0, R.id.tv_last_chat).equals(lastMessage));
        return list;
    }

    /** The conversation with Sam, opened from the demo user's chat list. */
    private ConversationActivity openChatWithSam(MainActivity main, String lastMessage) {
        chats(main, lastMessage).findViewHolderForAdapterPosition(0).itemView.performClick();
        // next asserts that the started screen is a ConversationActivity and builds it from a
        // parcel copy of the intent.
        return next(main, ConversationActivity.class);
    }

    private static RecyclerView messages(ConversationActivity conversation, int rows) {
        RecyclerView list = conversation.findViewById(R.id.chat_conversation_recycler_view);
        // Waits for both the count and the last row's holder. For example, 4 rows means waiting
        // until position 3 is bound.
        await(() -> list.getAdapter().getItemCount() == rows && list.findViewHolderForAdapterPosition(rows - 1) != null);
        return list;
    }

    @Test
    public void theListShowsAnUnreadChatOrTheEmptyState() {
        samWrites("Hi there");
        RecyclerView list = chats(chatSection(demoUser()).get(), "Hi there");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Sam Lee (sam)", text(list, 0, R.id.tv_user_name));
        TextView last = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_last_chat);
        // An unread chat shows its last message in bold.
        assertEquals(Typeface.BOLD, last.getTypeface().getStyle());

        // A newly created account has no chats, so the empty-state text must appear.
        MainActivity fresh = chatSection(server.store().createUser()).get();
        await(() -> fresh.findViewById(R.id.chat_dashboard_no_chats_text_view).getVisibility() == View.VISIBLE);
    }

    /** Types into the chat list's search once the chats have loaded (which would else replace the results); each text is what one keystroke leaves. */
    private static RecyclerView search(MainActivity main, String... texts) throws InterruptedException {
        // Sleeps 300 ms without the looper and then idles it, so answers that arrived in the
        // meantime are delivered before typing starts.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        // setQuery with submit false acts like typing, with one call per keystroke.
        for (String text : texts) ((SearchView) shadowOf(main).getOptionsMenu().findItem(R.id.action_search_view).getActionView()).setQuery(text, false);
        return main.findViewById(R.id.chat_dashboard_recycler_view);
    }

    @Test
    public void searchFindsTheOtherAccount() throws InterruptedException {
        MainActivity main = chatSection(server.store().createUser()).get();
        await(() -> main.findViewById(R.id.chat_dashboard_no_chats_text_view).getVisibility() == View.VISIBLE);
        // Two keystrokes, the second extending the first. Exactly one row must remain, so the
        // answer to the first keystroke must not add rows.
        RecyclerView list = search(main, "sa", "sam");
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        Thread.sleep(300); // the answers to both keystrokes are in
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Sam Lee (sam)", text(list, 0, R.id.tv_user_name));
    }

    @Test
    public void aSearchLeavesTheUnreadMarkOnTheMainScreen() throws InterruptedException {
        samWrites("Unread");
        MainActivity main = chatSection(demoUser()).get();
        chats(main, "Unread");
        RecyclerView list = search(main, "lee");
        // A search result row shows an empty last message, yet the chat tab's badge must still be
        // set.
        await(() -> list.findViewHolderForAdapterPosition(0) != null && text(list, 0, R.id.tv_last_chat).isEmpty());
        assertNotNull(chatTab(main).getBadge());
    }

    @Test
    public void aConversationIsGroupedByDayAndASentMessageReachesTheOtherAccount() {
        // Two messages on consecutive days, one in each direction. The list puts a date header
        // before each day, giving 4 rows: header, message, header, message.
        server.store().send(sam(), demoUser(), "Ready for Monday?", Instant.parse("2025-03-02T12:00:00Z"));
        server.store().send(demoUser(), sam(), "Yes", Instant.parse("2025-03-03T12:00:00Z"));
        ConversationActivity conversation = openChatWithSam(chatSection(demoUser()).get(), "Yes");
        RecyclerView list = messages(conversation, 4);
        assertEquals("02 March", text(list, 0, R.id.tv_date));
        assertEquals("Ready for Monday?", text(list, 1, R.id.tv_chat_text));
        assertEquals("03 March", text(list, 2, R.id.tv_date));
        assertEquals("Yes", text(list, 3, R.id.tv_chat_text));

        ((EditText) conversation.findViewById(R.id.et_message)).setText("See you there");
        // Sending today adds a new date header and the message, so there are 6 rows with the text
        // at position 5. The store's chats for the other account must then contain the text.
        conversation.findViewById(R.id.bt_send).performClick();
        assertEquals("See you there", text(messages(conversation, 6), 5, R.id.tv_chat_text));
        assertTrue(server.store().chats(sam()).get(0).toString().contains("See you there"));
    }

    private static ActivityController<ConversationActivity> conversationWith(Store.User user) {
        return Robolectric.buildActivity(ConversationActivity.class, ConversationActivity.Companion.getIntent(
                RuntimeEnvironment.getApplication(), new User(Long.parseLong(user.id), "User " + user.id, DEFAULT_IMAGE_URL))).setup().visible();
    }

    /** Sam's conversation is left, opened and left again before the server answers; another one then opens offline. */
    @Test
    public void aConversationShowsNoMessagesOfTheOneOpenedBefore() throws InterruptedException {
        samWrites("For the demo user only");
        signIn(demoUser());
        ActivityController<ConversationActivity> first = conversationWith(sam());
        // The first opening waits for its 2 rows, a date header and the message, before it is torn
        // down.
        messages(first.get(), 2);
        first.pause().stop().destroy();
        ActivityController<ConversationActivity> other;
        // Inside the lock, the second opening is torn down and the device goes offline before a
        // conversation with a newly created account opens.
        synchronized (server.store()) { // the server answers the second opening only after this
            conversationWith(sam()).pause().stop().destroy();
            setOnline(false);
            other = conversationWith(server.store().createUser());
        }
        // The sleep and the idle give any late answer for the earlier conversations time to arrive
        // after the lock is released. The offline conversation must still have no rows.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((RecyclerView) other.get().findViewById(R.id.chat_conversation_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void aDraftTypedAndLeftIsThereWhenTheConversationOpensAgain() {
        MainActivity main = chatSection(demoUser()).get();
        // No messages were written in this test, so the first row's last message is empty.
        chats(main, "").findViewHolderForAdapterPosition(0).itemView.performClick();
        // The started intent is kept so the same conversation can be opened twice.
        Intent open = shadowOf(main).getNextStartedActivity();
        ActivityController<ConversationActivity> first = Robolectric.buildActivity(ConversationActivity.class, open).setup().visible();
        ((EditText) first.get().findViewById(R.id.et_message)).setText("Half a thought");
        first.pause().stop().destroy();

        // Only created at first, so the watcher is attached before start and resume bring the
        // draft back.
        ActivityController<ConversationActivity> again = Robolectric.buildActivity(ConversationActivity.class, open).create();
        EditText field = again.get().findViewById(R.id.et_message);
        boolean[] offMainThread = {false}; // a view may be changed on the main thread only
        field.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Records whether any text change ran on a thread other than the main looper's.
                offMainThread[0] |= Looper.myLooper() != Looper.getMainLooper();
            }

            public void afterTextChanged(Editable s) {}
        });
        again.start().resume().visible();
        await(() -> "Half a thought".equals(field.getText().toString()));
        assertFalse(offMainThread[0]);
    }

    @Test
    public void aPlanLinkInAMessageOpensThePlan() {
        // Tapping the message text must open WorkoutPlanActivity, whose title then becomes the
        // plan's name as loaded from the server.
        String link = "Try this one: https://trainingapp.example/exercises/workout_plans/1";
        samWrites(link);
        ConversationActivity conversation = openChatWithSam(chatSection(demoUser()).get(), link);
        messages(conversation, 2).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_chat_text).performClick();
        WorkoutPlanActivity plan = next(conversation, WorkoutPlanActivity.class);
        await(() -> "Push day".contentEquals(plan.getTitle()));
    }

    @Test
    public void theMainScreenMarksAnUnreadChatUntilItIsRead() {
        samWrites("Unread");
        ActivityController<MainActivity> main = chatSection(demoUser());
        await(() -> chatTab(main.get()).getBadge() != null);

        messages(openChatWithSam(main.get(), "Unread"), 2);
        // Pausing, stopping and restarting the main screen after the conversation was read must
        // clear the badge.
        main.pause().stop().start();
        await(() -> chatTab(main.get()).getBadge() == null);
    }

    @Test
    public void aNewMessageBroadcastRefreshesTheListAndTheOpenConversation() {
        samWrites("Training tonight");
        MainActivity main = chatSection(demoUser()).get();
        ConversationActivity conversation = openChatWithSam(main, "Training tonight");
        messages(conversation, 2);

        samWrites("Are you in?");
        // Sends the local broadcast named by the messaging service's constant, with no real push.
        // Both the chat list and the open conversation must then show the new message.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(GymFirebaseMessagingService.Companion.getMESSAGE_INTENT_NAME()));
        chats(main, "Are you in?");
        assertEquals("Are you in?", text(messages(conversation, 3), 2, R.id.tv_chat_text));
    }
}
