/*
 * Shows a chat conversation as a scrolling list of date headers, incoming bubbles and outgoing
 * bubbles. setMessages replaces the whole list and rebinds every row. getItemViewType,
 * onCreateViewHolder and onBindViewHolder all route on the same Message.Type value, so each row is
 * inflated and filled through its matching holder. Tapping a bubble's text fades its timestamp in
 * or out, then reports that message to the listener.
 */
package com.alvevex.gymwolf.chat.conversation.recyclerview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alvevex.gymwolf.chat.ANIMATION_DURATION
import com.alvevex.gymwolf.chat.R
import com.squareup.picasso.Picasso

/**
 * youImageUrl is the avatar Picasso loads into every incoming bubble; listener receives each
 * tapped message.
 */
class ConversationAdapter(private val youImageUrl: String, private val listener: Listener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Listener {
        fun onMessageClicked(message: Message)
    }

    /**
     * Positions passed by RecyclerView index directly into this list, which only setMessages
     * changes.
     */
    private val items = mutableListOf<Message>()

    /**
     * Copies into the adapter's own list, so later edits to the passed list are not shown; an
     * empty list leaves no rows.
     */
    fun setMessages(messages: List<Message>) {
        items.clear()
        items.addAll(messages)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * For example, a YOU message returns 1, which onCreateViewHolder maps to HolderYou.
     */
    override fun getItemViewType(position: Int): Int = items[position].type.value

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        // Any value other than 0 or 1, including ME's 2, gets the outgoing layout.
        return when (viewType) {
            Message.Type.DATE.value -> {
                val view = inflater.inflate(R.layout.chat_layout_holder_date, viewGroup, false)
                HolderDate(view)
            }
            Message.Type.YOU.value -> {
                val view = inflater.inflate(R.layout.chat_layout_holder_you, viewGroup, false)
                HolderYou(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.chat_layout_holder_me, viewGroup, false)
                HolderMe(view)
            }
        }
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Routing on the holder's own view type keeps each cast matched to the holder that
        // onCreateViewHolder built.
        val viewType = viewHolder.itemViewType

        when (viewType) {
            Message.Type.DATE.value -> configureDateViewHolder(viewHolder as HolderDate, position)
            Message.Type.YOU.value -> configureYouViewHolder(viewHolder as HolderYou, position)
            else -> configureMeViewHolder(viewHolder as HolderMe, position)
        }
    }

    private fun configureDateViewHolder(vh: HolderDate, position: Int) {
        val message = items[position]
        vh.date.text = message.text
    }

    private fun configureYouViewHolder(vh: HolderYou, position: Int) {
        val message = items[position]
        vh.time.text = message.time
        vh.chatText.text = message.text
        // Hidden again on every bind so a recycled view does not keep a timestamp shown for an
        // earlier row.
        vh.time.visibility = View.INVISIBLE
        Picasso.get().load(youImageUrl).into(vh.imageView)
        // Replaced on each bind and captures this row's message; the timestamp toggles before the
        // listener is told.
        vh.chatText.setOnClickListener {
            setOppositeVisibility(vh.time)
            listener.onMessageClicked(message)
        }
    }

    private fun configureMeViewHolder(vh: HolderMe, position: Int) {
        val message = items[position]
        vh.time.text = message.time
        vh.chatText.text = message.text
        vh.time.visibility = View.INVISIBLE
        vh.chatText.setOnClickListener {
            setOppositeVisibility(vh.time)
            listener.onMessageClicked(message)
        }
    }

    /**
     * A VISIBLE view fades out; an INVISIBLE or GONE one fades in.
     */
    private fun setOppositeVisibility(view: View) {
        if (view.visibility == View.VISIBLE) {
            animateOut(view)
        } else {
            animateIn(view)
        }
    }

    private fun animateIn(view: View) {
        // Starting at alpha 0 before showing keeps the timestamp from flashing at full opacity,
        // then it rises to 1 over ANIMATION_DURATION.
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate()
            .setDuration(ANIMATION_DURATION)
            .alpha(1f)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    view.visibility = View.VISIBLE
                }
            })
    }

    private fun animateOut(view: View) {
        view.alpha = 1f
        // Stays VISIBLE while fading so the fade can be seen; the end callback sets INVISIBLE,
        // which the next tap reads as hidden.
        view.visibility = View.VISIBLE
        view.animate()
            .setDuration(ANIMATION_DURATION)
            .alpha(0f)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    view.visibility = View.INVISIBLE
                }
            })
    }
}
