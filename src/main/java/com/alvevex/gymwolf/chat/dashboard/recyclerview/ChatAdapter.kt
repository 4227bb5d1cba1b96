/*
 * Shows a list of Chat rows. setChats replaces the whole list and redraws every row. Each bind
 * sets the texts, read styling, click listeners, avatar and online dot from one Chat, so a
 * recycled row keeps nothing from its previous item. Taps and long taps are passed to the Listener
 * with that row's user.
 */
package com.alvevex.gymwolf.chat.dashboard.recyclerview

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alvevex.gymwolf.chat.R
import com.alvevex.gymwolf.chat.conversation.recyclerview.User
import com.squareup.picasso.Picasso

class ChatAdapter(private val listener: Listener) : SelectableAdapter<ChatAdapter.ViewHolder>() {

    /**
     * Picasso's shared instance, used for all avatar loads.
     */
    private val picasso = Picasso.get()

    private val chats = arrayListOf<Chat>()

    fun setChats(chats: List<Chat>) {
        // The list is cleared before copying, so repeated calls replace rows instead of adding
        // duplicates. Later changes to the caller's list do not reach the adapter.
        this.chats.clear()
        this.chats.addAll(chats)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.chat_list_item_chat, parent, false)
        return ViewHolder(view)
    }

    /**
     * Every view property is set on each bind because holders are reused; a row that was bold for
     * an unread chat must be set back to normal.
     */
    override fun onBindViewHolder(viewHolder: ChatAdapter.ViewHolder, position: Int) {
        val chat = chats[position]

        setupTexts(chat, viewHolder)
        setupReadIndicators(chat.isRead, viewHolder)
        setupClickListeners(chat.user, viewHolder)
        setupAvatar(chat.user, viewHolder)
        setupOnlineIndicator(chat.online, viewHolder)
    }

    private fun setupTexts(chat: Chat, viewHolder: ViewHolder) {
        viewHolder.tvName.text = chat.user.name
        viewHolder.tvLastChat.text = chat.lastMessage
        viewHolder.tvTime.text = chat.time
    }

    private fun setupReadIndicators(isRead: Boolean, viewHolder: ViewHolder) {
        val typeface: Int
        val color: Int

        // Unread gives a bold name and message in chat_black; read gives normal text in
        // chat_colorTextInfo. Only the message text changes colour.
        if (!isRead) {
            typeface = Typeface.BOLD
            color = R.color.chat_black
        } else {
            typeface = Typeface.NORMAL
            color = R.color.chat_colorTextInfo
        }

        viewHolder.tvName.setTypeface(null, typeface)
        viewHolder.tvLastChat.setTypeface(null, typeface)
        viewHolder.tvLastChat.setTextColor(
                ContextCompat.getColor(viewHolder.tvLastChat.context, color))
    }

    private fun setupAvatar(user: User, viewHolder: ViewHolder) {
        // Loads asynchronously into the ImageView; Picasso replaces an earlier request on the same
        // view, so a reused row ends with this user's photo.
        picasso.load(user.imageUrl)
                .into(viewHolder.userPhoto)
    }

    private fun setupOnlineIndicator(isOnline: Boolean, viewHolder: ViewHolder) {
        if (isOnline) {
            viewHolder.onlineView.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the dot's space, so the row layout does not shift between online and
            // offline.
            viewHolder.onlineView.visibility = View.INVISIBLE
        }
    }

    private fun setupClickListeners(user: User, viewHolder: ViewHolder) {
        // Set again on every bind so the lambda captures the user of the row now shown, not the
        // previous one.
        viewHolder.view.setOnClickListener {
            listener.onUserClicked(user)
        }

        viewHolder.view.setOnLongClickListener {
            // The listener's return value tells the view whether the long click was consumed.
            listener.onUserLongClicked(user)
        }
    }

    override fun getItemCount() = chats.size

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The views are looked up once per holder, not on every bind.
         */
        var tvName: TextView = view.findViewById(R.id.tv_user_name)
        var tvTime: TextView = view.findViewById(R.id.tv_time)
        var tvLastChat: TextView = view.findViewById(R.id.tv_last_chat)
        var userPhoto: ImageView = view.findViewById(R.id.iv_user_photo)
        var onlineView: View = view.findViewById(R.id.online_indicator)
    }

    interface Listener {
        fun onUserClicked(user: User)

        fun onUserLongClicked(user: User): Boolean
    }
}
