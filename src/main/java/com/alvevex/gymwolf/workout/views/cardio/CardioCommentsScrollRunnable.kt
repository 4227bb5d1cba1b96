/*
 * When run, scrolls the fragment's comments list so its last item is visible.
 */
package com.alvevex.gymwolf.workout.views.cardio

import androidx.recyclerview.widget.RecyclerView
import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.workout.views.CommentsAdapter

internal class CardioCommentsScrollRunnable(
    private val adapter: CommentsAdapter,
    private val fragment: CardioFragment
) : Runnable {

    override fun run() {
        // The view!! call throws if the fragment no longer has a view when this runs.
        fragment.view!!.findViewById<RecyclerView>(R.id.cardioCommentsRecyclerView)
            .scrollToPosition(adapter.itemCount - 1)
    }
}
