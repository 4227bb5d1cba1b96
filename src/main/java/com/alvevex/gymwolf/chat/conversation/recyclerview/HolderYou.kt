/*
 * Caches an incoming bubble's timestamp, text and avatar views; the adapter hides the timestamp on
 * each bind and loads the avatar into the image view.
 */
package com.alvevex.gymwolf.chat.conversation.recyclerview

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alvevex.gymwolf.chat.R

class HolderYou(val view: View) : RecyclerView.ViewHolder(view) {

    var time: TextView = view.findViewById(R.id.tv_time)
    var chatText: TextView = view.findViewById(R.id.tv_chat_text)
    var imageView: ImageView = view.findViewById(R.id.chat_holder_you_image_view)
}
