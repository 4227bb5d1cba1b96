/*
 * Shows a fixed list of comments in a RecyclerView, one inflated row per comment with the author's
 * name, the comment text and a round picture. onCreateViewHolder inflates the row, and the holder
 * looks up its three views once. onBindViewHolder then fills them from the comment at that
 * position, using a default name and a default picture URL when the comment lacks them.
 */
package com.alvevex.gymwolf.workout.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alvevex.gymwolf.DEFAULT_IMAGE_URL
import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.model.Comment
import com.alvevex.gymwolf.views.CircleImageView
import com.squareup.picasso.Picasso

class CommentsAdapter(private val comments: List<Comment>) :
    RecyclerView.Adapter<CommentsAdapter.CommentViewHolder>() {

    /**
     * Picasso.get() returns the shared Picasso instance, which loads the image for every row.
     */
    private val picasso = Picasso.get()

    class CommentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val authorTextView: TextView = view.findViewById(R.id.comment_list_author_text_view)
        val commentTextView: TextView = view.findViewById(R.id.comment_list_comment_text_view)
        val imageView: CircleImageView = view.findViewById(R.id.comment_list_image_view)
    }

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        val comment = comments[position]
        holder.authorTextView.text = getName(comment, holder.authorTextView.context)
        holder.commentTextView.text = comment.comment
        picasso.load(getImageUrl(comment)).into(holder.imageView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.comment_list_item, parent, false)
        return CommentViewHolder(view)
    }

    override fun getItemCount() = comments.size

    private fun getName(comment: Comment, context: Context) : String {
        // A null, empty or whitespace-only name falls back to the string resource. The !! holds
        // because isNullOrBlank is false only for a non-null name.
        return if(comment.name.isNullOrBlank()) context.getString(R.string.gym_detail_default_user_name) else comment.name!!
    }

    private fun getImageUrl(comment: Comment) : String {
        return comment.userPicture ?: DEFAULT_IMAGE_URL
    }
}
