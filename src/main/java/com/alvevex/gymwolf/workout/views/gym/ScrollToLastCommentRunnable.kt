/*
 * Scrolls the gym fragment's comments list to its last item; the fragment must have a view, or the
 * !! throws.
 */
package com.alvevex.gymwolf.workout.views.gym

import androidx.recyclerview.widget.RecyclerView
import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.workout.views.CommentsAdapter

internal class ScrollToLastCommentRunnable(private val adapter: CommentsAdapter, private val fragment: GymFragment) : Runnable {
    override fun run() {
        fragment.view!!.findViewById<RecyclerView>(R.id.gymCommentsRecyclerView)
                .scrollToPosition(adapter.itemCount - 1)
    }
}
