/*
 * Caches an outgoing bubble's timestamp and text views, looked up once when the holder is created
 * instead of on every bind.
 */
package com.alvevex.gymwolf.chat.conversation.recyclerview

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alvevex.gymwolf.chat.R

class HolderMe(val view: View): RecyclerView.ViewHolder(view) {

    var time: TextView = view.findViewById(R.id.tv_time)
    var chatText: TextView = view.findViewById(R.id.tv_chat_text)
}
