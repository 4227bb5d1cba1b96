package com.alvevex.gymwolf.chat.conversation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.alvevex.gymwolf.chat.ANIMATION_DURATION_SHORT
import com.alvevex.gymwolf.chat.ChatsDependencyProvider
import com.alvevex.gymwolf.chat.ConversationRepository
import com.alvevex.gymwolf.chat.MessageClickListener
import com.alvevex.gymwolf.chat.R
import com.alvevex.gymwolf.chat.UnsentMessagesRepository
import com.alvevex.gymwolf.chat.conversation.recyclerview.ConversationAdapter
import com.alvevex.gymwolf.chat.conversation.recyclerview.Message
import com.alvevex.gymwolf.chat.conversation.recyclerview.RecyclerViewClickListener
import com.alvevex.gymwolf.chat.conversation.recyclerview.User

import kotlinx.android.synthetic.main.chat_conversation_activity.*

class ConversationActivity : AppCompatActivity(),
    ConversationRepository.MessagesListener,
    ConversationRepository.PostMessageListener,
    ConversationAdapter.Listener,
    UnsentMessagesRepository.UnsentMessageListener {

    private val chatHistoryProvider: ConversationRepository = ChatsDependencyProvider.conversationRepository
    private val messageClickListener: MessageClickListener = ChatsDependencyProvider.messageClickListener
    private val unsentMessagesRepository: UnsentMessagesRepository = ChatsDependencyProvider.unsentMessagesRepository
    // Lazy because the intent is available only once the activity exists. Start the activity
    // through getIntent so ARG_USER is present, since every later use dereferences user.
    private val user by lazy { intent.getParcelableExtra<User>(ARG_USER) }
    private lateinit var adapter: ConversationAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_conversation_activity)
        setupToolbar()
        setupAdapter()
        setupRecyclerView()
        setupClickListeners()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow closes this screen instead of navigating to a parent activity.
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }

    private fun setupToolbar() {
        setSupportActionBar(chat_toolbar)
        supportActionBar!!.elevation = 10f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        title = user.name
    }

    private fun setupAdapter() {
        adapter = ConversationAdapter(user.imageUrl, this)
    }

    private fun setupRecyclerView() {
        chat_conversation_recycler_view.layoutManager = LinearLayoutManager(this)
        chat_conversation_recycler_view.adapter = adapter
    }

    private fun setupClickListeners() {
        et_message.setOnClickListener { onEnterMessageClicked() }
        bt_send.setOnClickListener { onSendMessageClicked() }
        chat_conversation_recycler_view.addOnItemTouchListener(RecyclerViewClickListener {
            hideKeyboard()
        })
    }

    fun hideKeyboard() {
        val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // currentFocus is null when no view has focus, so a throwaway View ensures there is always
        // a view to take a token from.
        inputManager.hideSoftInputFromWindow((currentFocus ?: View(this)).windowToken, 0)
    }

    private fun onEnterMessageClicked() {
        // Waits 300 ms so the keyboard that opens on the tap can resize the list before scrolling.
        chat_conversation_recycler_view.postDelayed({
            scrollToBottom()
        }, ANIMATION_DURATION_SHORT)
    }

    private fun onSendMessageClicked() {
        val messageToSend = et_message.text.toString()
        // Empty text is never posted, but whitespace-only text is.
        if (messageToSend != "") {
            chatHistoryProvider.postMessage(messageToSend, user.userId, this)
            // Scrolls to the current last item; onMessages scrolls again after the refetch adds
            // the new message.
            scrollToBottom()
            et_message.setText("")
        }
    }

    // The listener added here is removed in onStop. The draft restore and the fetch repeat on
    // every return to the screen.
    override fun onStart() {
        super.onStart()
        chatHistoryProvider.addMessagesListener(this)
        unsentMessagesRepository.getUnsentMessage(user.userId, this)
        fetchMessages()
    }

    // The pending draft lookup is cancelled first so a late result cannot refill the field. The
    // current text is then saved as the draft, even when it is empty.
    override fun onPause() {
        unsentMessagesRepository.cancelGetUnsentMessageCall()
        unsentMessagesRepository.saveUnsentMessage(user.userId, et_message.text.toString())
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        chatHistoryProvider.removeMessagesListener(this)
    }

    // Replaces the whole list, then scrolls after 300 ms so the new items can be laid out first.
    override fun onMessages(messages: List<Message>) {
        adapter.setMessages(messages)
        chat_conversation_recycler_view.postDelayed({
            scrollToBottom()
        }, ANIMATION_DURATION_SHORT)
    }

    override fun onPostMessageError() {
    }

    // Refetches so the posted message appears; the input field was already cleared when the
    // message was sent.
    override fun onPostMessageSuccess() {
        fetchMessages()
    }

    override fun onMessageClicked(message: Message) {
        messageClickListener.onMessageClicked(message)
    }

    private fun fetchMessages() {
        chatHistoryProvider.getMessages(user.userId)
    }

    private fun scrollToBottom() {
        // Skips scrolling on an empty list, where the last position would be -1.
        if (adapter.itemCount > 0) {
            chat_conversation_recycler_view.scrollToPosition(adapter.itemCount - 1)
        }
    }

    // Replaces whatever is in the input field with the stored draft. The draft is looked up on a
    // background thread, so the field is set on the main one.
    override fun onUnsentMessageFound(message: String) = runOnUiThread {
        et_message.setText(message)
    }

    companion object {

        /**
         * Extra key under which getIntent stores the User.
         */
        private var ARG_USER = "arg_user"

        fun getIntent(context: Context, user: User): Intent {
            val intent = Intent(context, ConversationActivity::class.java)
            intent.putExtra(ARG_USER, user)
            return intent
        }
    }
}
