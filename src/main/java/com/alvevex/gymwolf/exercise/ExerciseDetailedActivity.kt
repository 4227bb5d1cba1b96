/*
 * Shows one exercise's details with either a YouTube video or a looping image slideshow, as the
 * view that ExerciseDetailedPresenter drives. Callers build the launch Intent with the companion
 * getIntent overloads, and createPresenter reads those extras back for the presenter. The
 * presenter calls showLoading, hideLoading, showExercise and then showYoutube or showImages. A
 * failed YouTube start goes back to the presenter, which switches to images. The shared handler
 * runs the slideshow, and onDestroy clears it.
 */
package com.alvevex.gymwolf.exercise

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerFragment
import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.common.BaseMvpActivity
import com.alvevex.gymwolf.domain.GetExerciseUseCase
import com.alvevex.gymwolf.domain.GetYoutubeVideoIdUseCase
import com.alvevex.gymwolf.helpers.LoadingBar
import com.alvevex.gymwolf.model.Exercise
import com.alvevex.gymwolf.model.WorkoutExercise
import com.alvevex.gymwolf.utils.SecurityUtils
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.exercise_detailed_layout.*

class ExerciseDetailedActivity : BaseMvpActivity<ExerciseDetailedPresenter>(),
        ExerciseDetailedView,
        YouTubePlayer.OnInitializedListener {

    // Extras that the single-id getIntent overload leaves out come back as null here, so the
    // presenter receives only the exercise id.
    override fun createPresenter() = ExerciseDetailedPresenter(this,
            exerciseId = intent.getStringExtra(EXTRA_EXERCISE_ID),
            unsyncedExerciseId = intent.getStringExtra(EXTRA_UNSYNCED_ID),
            isCardio = intent.getStringExtra(EXTRA_IS_CARDIO),
            getExerciseUseCase = GetExerciseUseCase(),
            getYoutubeVideoIdUseCase = GetYoutubeVideoIdUseCase())

    // The slideshow's delayed posts and onDestroy share this handler, and onDestroy removes every
    // pending post on it.
    private val handler by lazy { Handler() }
    private val TAG = ExerciseDetailedActivity::class.java.simpleName
    private var loadingBar: LoadingBar? = null
    private var youtubeVideoId: String? = null

    companion object {
        fun getIntent(context: Context, exercise: Exercise): Intent =
                getIntent(context, exercise.exerciseId, exercise.unsyncedExerciseId,
                        exercise.isCardio)

        /**
         * Passes only the nested exercise id, so the screen it opens has no unsynced id and no
         * cardio flag.
         */
        fun getIntent(context: Context, exercise: WorkoutExercise): Intent =
                getIntent(context, exercise.exercise.id)


        fun getIntent(context: Context, exerciseId: String): Intent {
            return getIntent(context, exerciseId, null, null)
        }

        /**
         * The exercise id extra is always put, even when it is null. The other two extras are
         * added only when non-null, so the activity reads a missing one as null.
         */
        private fun getIntent(context: Context, exerciseId: String?,
                              unSyncedId: String? = null, isCardio: String?): Intent {
            val intent = Intent(context, ExerciseDetailedActivity::class.java)
            intent.putExtra(EXTRA_EXERCISE_ID, exerciseId)
            if (unSyncedId != null) {
                intent.putExtra(EXTRA_UNSYNCED_ID, unSyncedId)
            }
            if (isCardio != null) {
                intent.putExtra(EXTRA_IS_CARDIO, isCardio)
            }
            return intent
        }

        private const val IMAGE_ANIMATION_DURATION_MS = 2000L
        private const val EXTRA_EXERCISE_ID = "exercise_id"
        private const val EXTRA_UNSYNCED_ID = "unsynced_id"
        private const val EXTRA_IS_CARDIO = "is_cardio"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.exercise_detailed_layout)

        setupToolbar()

        // The video area stays hidden until the presenter chooses YouTube through showYoutube.
        youtubeFragment.view!!.visibility = View.GONE
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar!!.let {
            it.setDisplayShowTitleEnabled(true)
            it.setHomeButtonEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
            it.elevation = 10F
        }
    }

    override fun showLoading() {
        loadingBar = LoadingBar.create(this)
        loadingBar?.show()
    }

    override fun hideLoading() {
        loadingBar?.dismiss()
        loadingBar = null
    }

    // Closes any loading bar still open and ends the image slideshow, so neither outlives the
    // screen.
    override fun onDestroy() {
        super.onDestroy()
        loadingBar?.dismiss()
        loadingBar = null
        handler.removeCallbacksAndMessages(null)
    }

    override fun showExercise(exercise: Exercise) {
        titleTextView.text = exercise.name
        title = exercise.name

        muscleGroupTextView.text = exercise.muscleGroupOriginalName

        // A cardio exercise, flagged by the string "1", gets the cardio label in place of the
        // muscle group text.
        if (exercise.isCardio == "1") {
            muscleGroupTextView.setText(R.string.exercise_detailed_cardio)
        }

        // Text fields arrive as strings, and the literal "null" marks a missing value. A missing
        // description gets a placeholder, while missing steps below hide their heading.
        if (exercise.description != "null") {
            descriptionTextView.text = exercise.description
        } else {
            descriptionTextView.setText(R.string.exercise_detailed_no_description_available)
        }

        if (exercise.steps != "null") {
            stepsTextView.text = exercise.steps
        } else {
            stepsTitleTextView.visibility = View.GONE
        }

        // Tips also count an empty string as missing, which the description and steps checks do
        // not.
        if (exercise.tips != "" && exercise.tips != "null") {
            tipsTextView.text = exercise.tips
        } else {
            tipsTitleTextView.visibility = View.GONE
        }
    }

    override fun showYoutube(videoId: String) {
        imageView.visibility = View.GONE
        youtubeFragment.view!!.visibility = View.VISIBLE

        // The id is stored before initialising because the player hands it back only later, in
        // onInitializationSuccess.
        youtubeVideoId = videoId
        // The first argument is whatever SecurityUtils.getDecodeString returns for the constant.
        // This activity is the listener that receives the success or failure callback.
        youtubeFragment.initialize(
                SecurityUtils.getDecodeString("QUl6YVN5QU1jNHNoV1JLUzAyUEtncU1PSlJEWUpRVjJWa0pMQjhz"),
                this)

    }

    override fun showImages(imageUrls: List<String>) {
        imageView.visibility = View.VISIBLE
        // Hides the video area again, so only the slideshow shows when images replace a YouTube
        // player that failed to start.
        youtubeFragment.view!!.visibility = View.GONE

        // The presenter calls this only with a non-empty list, which the modulo in showImage needs
        // so it never divides by zero.
        showImage(0, imageUrls)
    }

    // Shows the image at pos, then moves on to the next one in a loop
    private fun showImage(pos: Int, images: List<String>) {
        Picasso.get()
                .load(images[pos])
                .into(imageView)

        // Re-posts itself every 2000 ms until the screen is destroyed. With 3 images, pos runs 0,
        // 1, 2, 0, … as the modulo wraps.
        handler.postDelayed({
            showImage((pos + 1) % images.size, images)
        }, IMAGE_ANIMATION_DURATION_MS)
    }

    override fun showToast(stringRes: Int) {
        Toast.makeText(this, stringRes, Toast.LENGTH_LONG).show()
    }

    override fun onInitializationSuccess(provider: YouTubePlayer.Provider?, player: YouTubePlayer,
                                         wasRestored: Boolean) {

        youtubeVideoId?.let {
            player.loadVideo(it)
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT)
        }
    }

    override fun onInitializationFailure(provider: YouTubePlayer.Provider?,
                                         result: YouTubeInitializationResult?) {
        // The presenter falls back to the image slideshow.
        presenter.onYoutubeInitialisationFailed()
    }

    // Looked up on every access through the framework fragmentManager rather than the support one,
    // and the cast throws if the fragment has another type.
    private val youtubeFragment: YouTubePlayerFragment
        get() = fragmentManager.
                findFragmentById(R.id.youtubeFragment) as YouTubePlayerFragment
}
