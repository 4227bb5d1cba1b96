/*
 * Builds the process-wide providers once, in onCreate, before any screen runs: preferences,
 * network status, database and API first, then the whole-process lifecycle observer, then the chat
 * layer. initialiseChat wires one NewMessageObserver, one time zone and one drafts database into
 * the chat repositories. It then hands them, with the message click listener, to
 * ChatsDependencyProvider, where screens pick them up.
 */
package com.alvevex.gymwolf

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alvevex.gymwolf.chat.ChatTimeFormatterUseCase
import com.alvevex.gymwolf.chat.ChatsDependencyProvider
import com.alvevex.gymwolf.chat.GetWorkoutIdFromTextUseCase
import com.alvevex.gymwolf.chat.GymWolfChatsRepository
import com.alvevex.gymwolf.chat.GymWolfConversationRepository
import com.alvevex.gymwolf.chat.GymWolfUnsentMessageRepository
import com.alvevex.gymwolf.chat.GymwolfMessageClickListener
import com.alvevex.gymwolf.chat.NewMessageObserver
import com.alvevex.gymwolf.chat.unsent.UnsentMessageDatabaseProvider
import com.alvevex.gymwolf.chat.unsentusecase.DeleteAllUnsentMessagesUseCase
import com.alvevex.gymwolf.chat.unsentusecase.GetUnsentMessageUseCase
import com.alvevex.gymwolf.chat.unsentusecase.SaveUnsentMessageUseCase
import com.alvevex.gymwolf.domain.ChatMessageMappingUseCase
import com.alvevex.gymwolf.domain.GetChatListUseCase
import com.alvevex.gymwolf.domain.GetFollowingUseCase
import com.alvevex.gymwolf.domain.IsSameDayUseCase
import com.alvevex.gymwolf.domain.SearchUsersUseCase
import java.util.TimeZone

/**
 * Sets up the app's shared providers before any screen starts.
 */
class GymWolfApplication : Application() {

    /** The one observer of new-message pushes, shared by the chat repositories and the main screen. */
    lateinit var newMessageObserver: NewMessageObserver
        /**
         * Only this class assigns it, in onCreate; as the property is lateinit, reading it before
         * onCreate has run throws.
         */
        private set

    override fun onCreate() {
        super.onCreate()
        SharedPreferenceProvider.initialise(this, PREFERENCES_NAME)
        NetworkStatusProvider.initialise(this)
        DatabaseProvider.initialise(this)
        // The base URL comes from a string resource, which decides the server the API talks to.
        ApiProvider.initialise(getString(R.string.URL))
        // ProcessLifecycleOwner sends ON_START when the first activity starts and ON_STOP shortly
        // after the last one stops, so the observer's flag follows the app as a whole.
        ProcessLifecycleOwner.get().lifecycle.addObserver(GymWolfAppInBackgroundObserver)
        initialiseChat()
    }

    private fun initialiseChat() {
        // One time zone, read once at start, goes to the chat time formatter, the same-day check
        // and the message mapping, so they agree on day boundaries.
        val timeZone = TimeZone.getDefault()
        // Created before the repositories because both chat repositories take this same instance.
        newMessageObserver = NewMessageObserver(LocalBroadcastManager.getInstance(this))
        val drafts = UnsentMessageDatabaseProvider.getDatabase(this)
        ChatsDependencyProvider.initialise(
            GymWolfChatsRepository(getString(R.string.chat_default_name),
                ChatTimeFormatterUseCase(timeZone, IsSameDayUseCase(timeZone)),
                GetChatListUseCase(), GetFollowingUseCase(), SearchUsersUseCase(), newMessageObserver),
            GymWolfConversationRepository(ChatMessageMappingUseCase(timeZone), newMessageObserver),
            GymWolfUnsentMessageRepository(GetUnsentMessageUseCase(drafts), SaveUnsentMessageUseCase(drafts),
                DeleteAllUnsentMessagesUseCase(drafts)),
            GymwolfMessageClickListener(this, GetWorkoutIdFromTextUseCase()))
    }

    companion object {
        const val PREFERENCES_NAME = "gymwolf"
    }
}
