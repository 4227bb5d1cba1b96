/*
 * Runs a callback each time a touch gesture on the RecyclerView ends, without taking the touch
 * away from it.
 */
package com.alvevex.gymwolf.chat.conversation.recyclerview

import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

class RecyclerViewClickListener(private val onClick: () -> Unit) : RecyclerView.OnItemTouchListener {

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        // Ignore
    }

    /**
     * Returning false never claims the gesture, so rows and scrolling still receive it.
     */
    override fun onInterceptTouchEvent(rv: RecyclerView, motionEvent: MotionEvent): Boolean {
        if (motionEvent.action == MotionEvent.ACTION_UP) {
            onClick.invoke()
        }
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        // Ignore
    }
}
