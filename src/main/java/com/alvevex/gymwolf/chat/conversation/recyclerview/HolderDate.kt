/*
 * Holds a date header's text view, which the adapter fills with the message text.
 */
package com.alvevex.gymwolf.chat.conversation.recyclerview

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alvevex.gymwolf.chat.R

class HolderDate(v: View): RecyclerView.ViewHolder(v) {

    var date: TextView = v.findViewById(R.id.tv_date)
}
