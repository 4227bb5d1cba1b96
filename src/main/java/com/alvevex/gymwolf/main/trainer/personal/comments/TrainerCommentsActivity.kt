/*
 * Shows a trainer's full comment list on its own screen. The list travels in the launching Intent
 * as a JSON string, written by getIntent with the shared Gson instance and parsed back in
 * getComments. Both sides must therefore use the same extra key and compatible Gson settings.
 * Tapping a comment opens that comment's workout details.
 */
package com.alvevex.gymwolf.main.trainer.personal.comments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.reflect.TypeToken
import com.alvevex.gymwolf.GsonProvider
import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.common.BaseActivity
import com.alvevex.gymwolf.domain.TimeFormatterUseCase
import com.alvevex.gymwolf.model.PersonalTrainerComment
import com.alvevex.gymwolf.workout.details.WorkoutDetailedActivity

class TrainerCommentsActivity : BaseActivity() {

    companion object {

        /**
         * Key written by getIntent and read by getComments.
         */
        private var EXTRA_COMMENTS = "extra_comments"

        fun getIntent(context: Context, comments: List<PersonalTrainerComment>): Intent =
                Intent(context, TrainerCommentsActivity::class.java).apply {
                    val json = GsonProvider.get().toJson(comments)
                    putExtra(EXTRA_COMMENTS, json)
                }
    }

    /**
     * Lazy so the Intent extras are read only when onCreate first uses the adapter, after the
     * Activity has its intent. Building it during construction would run too early.
     */
    private val commentsAdapter: CommentsAdapter by lazy {
        CommentsAdapter(getComments(), TimeFormatterUseCase()) { startActivity(WorkoutDetailedActivity.getIntent(this, it.workout.id.toString())) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.trainer_comments_layout)

        setupToolbar()

        findViewById<RecyclerView>(R.id.trainer_comments_recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.trainer_comments_recycler_view).adapter = commentsAdapter
    }

    private fun setupToolbar() {
        setTitle(R.string.trainer_comments_title)
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)

        // supportActionBar is non-null here only because setSupportActionBar was just called with
        // the layout's toolbar.
        supportActionBar!!.elevation = 10.0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow closes this screen and returns to whichever screen started it; super is
            // still called afterwards.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    internal fun getComments(): List<PersonalTrainerComment> {
        val json = intent.getStringExtra(EXTRA_COMMENTS)
        // TypeToken keeps the generic element type, so Gson builds PersonalTrainerComment objects
        // instead of untyped maps.
        val listType = object : TypeToken<List<PersonalTrainerComment>>() {}.type
        return GsonProvider.get().fromJson(json, listType)
    }
}
