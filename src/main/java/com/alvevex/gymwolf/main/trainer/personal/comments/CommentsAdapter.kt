/*
 * Binds a fixed list of trainer comments into RecyclerView rows. Each row shows the comment text,
 * a formatted creation time and the muscle groups of its workout, and a tap on the row goes to the
 * supplied callback. The list is set at construction and the adapter offers no way to replace it.
 */
package com.alvevex.gymwolf.main.trainer.personal.comments

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.domain.TimeFormatterUseCase
import com.alvevex.gymwolf.model.PersonalTrainerComment

class CommentsAdapter (
        private val comments: List<PersonalTrainerComment>,
        private val timeFormatterUseCase: TimeFormatterUseCase,
        private val commentClickListener: (PersonalTrainerComment) -> Unit
): RecyclerView.Adapter<CommentsAdapter.CommentsViewHolder>() {

    override fun getItemCount(): Int = comments.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentsViewHolder
            = LayoutInflater.from(parent.context).inflate(R.layout.my_personal_trainer_comment_item, parent, false)
            .let { CommentsViewHolder(it) }

    override fun onBindViewHolder(holder: CommentsViewHolder, position: Int) {
        val comment = comments[position]
        holder.commentTextView.text = comment.comment
        holder.dateTextView.text = timeFormatterUseCase.execute(comment.created)
        // Muscle groups are joined with a comma and a space, so [Chest, Back] becomes "Chest,
        // Back"; an empty list gives an empty string.
        holder.muscleTextView.text = TextUtils.join(", ", comment.workout.muscleGroups)

        // A new listener is set on every bind because recycled holders would otherwise keep the
        // listener of the comment they showed before.
        holder.view.setOnClickListener { commentClickListener(comment) }
    }

    /**
     * Looks up the three text views once per holder, so binding does not repeat findViewById.
     */
    class CommentsViewHolder(val view: View): RecyclerView.ViewHolder(view) {
        val commentTextView: TextView = view.findViewById(R.id.my_personal_trainer_comment_item_comment_text_view)
        val dateTextView: TextView = view.findViewById(R.id.my_personal_trainer_comment_item_date_text_view)
        val muscleTextView: TextView = view.findViewById(R.id.my_personal_trainer_comment_item_muscle_text_view)
    }

}
