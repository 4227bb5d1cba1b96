/*
 * Drives the chat dashboard screen from one shared repository, which it listens to as a
 * ChatsRepository.Listener. Between onStart and onStop it is registered with the repository.
 * Results arrive through onChatsChanged or onChatsError, which switch between the list and the
 * empty-state text and hand the rows to the ChatAdapter. The search box forwards every text change
 * to the repository. A tap on a row opens a conversation with that row's user.
 */
package com.alvevex.gymwolf.chat.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvevex.gymwolf.chat.ChatsDependencyProvider
import com.alvevex.gymwolf.chat.ChatsRepository
import com.alvevex.gymwolf.chat.R
import com.alvevex.gymwolf.chat.conversation.ConversationActivity
import com.alvevex.gymwolf.chat.conversation.recyclerview.User
import com.alvevex.gymwolf.chat.dashboard.recyclerview.Chat
import com.alvevex.gymwolf.chat.dashboard.recyclerview.ChatAdapter

/**
 * Shows the user's chats, or a no-chats message when there are none, and keeps them current from
 * the repository while the fragment is started. Its search finds users to chat with; a blank search
 * shows the chats again.
 */
class ChatDashboardFragment : Fragment(), ChatAdapter.Listener, ChatsRepository.Listener {

    /**
     * Taken from ChatsDependencyProvider rather than created here, so other screens can use the
     * same repository.
     */
    private val chatsHistoryRepository = ChatsDependencyProvider.chatsRepository
    private lateinit var adapter: ChatAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is never called and the search action does not appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.actions, menu)
        (menu.findItem(R.id.action_search_view).actionView as SearchView).setOnQueryTextListener(
                object : SearchView.OnQueryTextListener {
                    // Returning false lets the SearchView run its default submit action; searching
                    // already happens as the text changes.
                    override fun onQueryTextSubmit(query: String) = false

                    override fun onQueryTextChange(newText: String): Boolean {
                        chatsHistoryRepository.search(newText)
                        return true
                    }
                })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.chat_dashboard_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before onStart registers the listener, because onChatsChanged and
        // onChatsError use this lateinit field.
        adapter = ChatAdapter(this)

        requireView().run {
            findViewById<RecyclerView>(R.id.chat_dashboard_recycler_view).run {
                layoutManager = LinearLayoutManager(this@ChatDashboardFragment.context)

                requireView().findViewById<RecyclerView>(R.id.chat_dashboard_recycler_view)
                        .adapter = this@ChatDashboardFragment.adapter
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The listener is added before fetchChats, so a result the fetch delivers is not missed.
        // It is removed in onStop, so no callback touches the view while the fragment is stopped.
        chatsHistoryRepository.addListener(this)
        chatsHistoryRepository.fetchChats()
    }

    override fun onStop() {
        super.onStop()
        chatsHistoryRepository.removeListener(this)
    }


    override fun onChatsChanged(chats: List<Chat>) {
        // With an empty list the adapter is not updated; it keeps its old rows, but they stay
        // hidden behind the no-chats text.
        if (chats.isEmpty()) {
            requireView().findViewById<TextView>(R.id.chat_dashboard_no_chats_text_view)
                    .visibility = View.VISIBLE

            requireView().findViewById<RecyclerView>(R.id.chat_dashboard_recycler_view)
                    .visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.chat_dashboard_no_chats_text_view)
                    .visibility = View.GONE

            requireView().findViewById<RecyclerView>(R.id.chat_dashboard_recycler_view)
                    .visibility = View.VISIBLE

            adapter.setChats(chats)
        }
    }

    /**
     * Shows the cached rows but leaves the visibility that the last onChatsChanged set.
     */
    override fun onChatsError(cachedChats: List<Chat>) {
        Toast.makeText(context, getString(R.string.chat_dashboard_failed_to_fetch_latest_messages),
                Toast.LENGTH_LONG).show()

        adapter.setChats(cachedChats)
    }

    override fun onUserClicked(user: User) {
        // context!! throws if the fragment is no longer attached when the click arrives.
        startActivity(ConversationActivity.getIntent(context!!, user))
    }

    override fun onUserLongClicked(user: User): Boolean {
        // Returning false reports the long click as not handled.
        return false
    }
}
