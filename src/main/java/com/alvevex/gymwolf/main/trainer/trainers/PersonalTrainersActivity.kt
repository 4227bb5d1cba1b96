/*
 * Lists the personal trainers handed in by the caller as rows with a name, a picture and a button.
 * The list travels as one JSON string: getIntent writes it with the shared Gson, and onCreate
 * reads it back with a list type token before giving it to the adapter. Each button tap goes to
 * the presenter along with its trainer. The presenter is built with a GetTrainerUrlUseCase.
 * openUrl is the view callback that starts an ACTION_VIEW intent for the address it receives.
 */
package com.alvevex.gymwolf.main.trainer.trainers

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvevex.gymwolf.GsonProvider
import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.common.BaseMvpActivity
import com.alvevex.gymwolf.domain.GetSessionIdUseCase
import com.alvevex.gymwolf.domain.GetTrainerUrlUseCase
import com.alvevex.gymwolf.model.PersonalTrainer
import com.squareup.picasso.Picasso

/**
 * The trainers one can hire; a trainer's button opens their payment page in the browser.
 */
class PersonalTrainersActivity : BaseMvpActivity<PersonalTrainersPresenter>(), PersonalTrainersView {

    companion object {
        private const val EXTRA_TRAINERS = "extra_trainers"

        /**
         * Sends the whole list as JSON text under EXTRA_TRAINERS. onCreate must parse it with the
         * same GsonProvider and the same key.
         */
        fun getIntent(context: Context, personalTrainers: List<PersonalTrainer>): Intent =
            Intent(context, PersonalTrainersActivity::class.java)
                .putExtra(EXTRA_TRAINERS, GsonProvider.get().toJson(personalTrainers))
    }

    // GetTrainerUrlUseCase appends "url?..." to the base URL directly, so it gets the slash.
    override fun createPresenter() =
        PersonalTrainersPresenter(this, GetTrainerUrlUseCase(getString(R.string.URL) + "/", GetSessionIdUseCase()))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.personal_trainers_activity)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // The !! holds because setSupportActionBar has just set the toolbar as the action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.personal_trainers_title)
        // A type token is needed because the element type of a generic List is erased at run time.
        // Without it, Gson could not tell that the elements are PersonalTrainer.
        val trainers: List<PersonalTrainer> =
            GsonProvider.get().fromJson(intent.getStringExtra(EXTRA_TRAINERS), PersonalTrainerListTypeToken().type)
        findViewById<RecyclerView>(R.id.personalTrainersRecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = TrainersAdapter(trainers)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun openUrl(url: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    /**
     * It is inner so that click listeners can reach the activity's presenter.
     */
    private inner class TrainersAdapter(private val trainers: List<PersonalTrainer>) :
        RecyclerView.Adapter<TrainerViewHolder>() {

        override fun getItemCount() = trainers.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            TrainerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.personal_trainer_item, parent, false))

        override fun onBindViewHolder(holder: TrainerViewHolder, position: Int) {
            val trainer = trainers[position]
            holder.name.text = trainer.name
            // Picasso loads the picture asynchronously. A later load into the same ImageView, as
            // happens when a holder is recycled, replaces the earlier request.
            Picasso.get().load(trainer.picture).into(holder.picture)
            // The listener is set again on every bind. A recycled holder therefore reports the
            // trainer now at its position, not the one it showed before.
            holder.button.setOnClickListener { presenter.onButtonClicked(trainer) }
        }
    }

    /**
     * Finds the three row views once per inflated row, so binds do not search the view tree again.
     */
    private class TrainerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.personalTrainerNameTextView)
        val picture: ImageView = view.findViewById(R.id.personalTrainerImageView)
        val button: View = view.findViewById(R.id.personalTrainerButton)
    }
}
