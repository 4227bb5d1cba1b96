/*
 * Shows the user's trainer from a response passed in as JSON arguments. createPresenter decodes
 * it, keeps it for initViews and hands it to MyPersonalTrainerPresenter with the URL builder, the
 * time formatter and the validity check. initViews draws the name and picture and wires the
 * buttons. The presenter then pushes comments, plans, the "see all" visibility and the expiration
 * notice, and sends clicks to chat, web, list or detail screens.
 */
package com.alvevex.gymwolf.main.trainer.personal

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvevex.gymwolf.DateProvider
import com.alvevex.gymwolf.GsonProvider
import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.chat.conversation.ConversationActivity
import com.alvevex.gymwolf.chat.conversation.recyclerview.User
import com.alvevex.gymwolf.common.BaseMvpFragment
import com.alvevex.gymwolf.domain.GetSessionIdUseCase
import com.alvevex.gymwolf.domain.GetTrainerUrlUseCase
import com.alvevex.gymwolf.domain.IsTrainerValidForLongUseCase
import com.alvevex.gymwolf.domain.TimeFormatterUseCase
import com.alvevex.gymwolf.main.trainer.personal.comments.CommentsAdapter
import com.alvevex.gymwolf.main.trainer.personal.comments.TrainerCommentsActivity
import com.alvevex.gymwolf.main.trainer.personal.plans.PlansAdapter
import com.alvevex.gymwolf.main.trainer.personal.plans.TrainerPlansActivity
import com.alvevex.gymwolf.model.GetMyPersonalTrainerResponse
import com.alvevex.gymwolf.model.PersonalTrainerComment
import com.alvevex.gymwolf.model.PersonalTrainerPlan
import com.alvevex.gymwolf.plan.WorkoutPlanActivity
import com.alvevex.gymwolf.workout.details.WorkoutDetailedActivity
import com.squareup.picasso.Picasso

/**
 * The user's own trainer: their recent comments and plans, a chat with them, and when the paid
 * period ends soon, a notice with a way to extend it.
 */
class MyPersonalTrainerFragment : BaseMvpFragment<MyPersonalTrainerPresenter>(), MyPersonalTrainerView {

    companion object {
        private const val ARG_RESPONSE = "my_personal_trainer"

        // The response is not Serializable, so it travels as JSON, as the trainer lists do.
        fun getFragment(response: GetMyPersonalTrainerResponse) = MyPersonalTrainerFragment().apply {
            arguments = Bundle().apply { putString(ARG_RESPONSE, GsonProvider.get().toJson(response)) }
        }
    }

    /**
     * One formatter is shared by the presenter and both adapters, so all times on the screen are
     * formatted alike.
     */
    private val timeFormatterUseCase = TimeFormatterUseCase()
    /**
     * Set in createPresenter and read by initViews, so it relies on the presenter having been
     * created first.
     */
    private lateinit var response: GetMyPersonalTrainerResponse

    override fun getLayoutRes() = R.layout.my_personal_trainer_layout

    override fun createPresenter(): MyPersonalTrainerPresenter {
        // requireArguments throws when no arguments were set, so the fragment must come from
        // getFragment.
        response = GsonProvider.get().fromJson(requireArguments().getString(ARG_RESPONSE), GetMyPersonalTrainerResponse::class.java)
        // GetTrainerUrlUseCase appends "url?..." to the base URL directly, so it gets the slash.
        return MyPersonalTrainerPresenter(this, response, GetTrainerUrlUseCase(getString(R.string.URL) + "/", GetSessionIdUseCase()),
            timeFormatterUseCase, IsTrainerValidForLongUseCase(DateProvider()))
    }

    override fun initViews(view: View) {
        val trainer = response.personalTrainer
        view.findViewById<TextView>(R.id.trainerNameTextView).text = trainer.name
        // Picasso loads the picture asynchronously into the image view.
        Picasso.get().load(trainer.picture).into(view.findViewById<ImageView>(R.id.trainerImageView))
        // Only layout managers are set here; the lists stay empty until the presenter calls
        // showComments and showPlans.
        view.findViewById<RecyclerView>(R.id.trainerCommentsRecyclerView).layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.trainerPlansRecyclerView).layoutManager = LinearLayoutManager(context)
        view.findViewById<View>(R.id.chatWithTrainerButton).setOnClickListener { presenter.onChatButtonClicked() }
        view.findViewById<View>(R.id.extendTrainerButton).setOnClickListener { presenter.onExtendTrainerClicked() }
        view.findViewById<View>(R.id.seeAllCommentsButton).setOnClickListener { presenter.onShowAllCommentsClicked() }
        view.findViewById<View>(R.id.seeAllPlansButton).setOnClickListener { presenter.onShowAllPlansClicked() }
    }

    override fun openChat(user: User) = startActivity(ConversationActivity.getIntent(requireContext(), user))

    override fun openWeb(url: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    override fun showComments(comments: List<PersonalTrainerComment>) {
        // Each call swaps in a new adapter, replacing the earlier list; a clicked comment goes
        // back to the presenter.
        requireView().findViewById<RecyclerView>(R.id.trainerCommentsRecyclerView).adapter =
            CommentsAdapter(comments, timeFormatterUseCase) { presenter.onCommentClicked(it) }
    }

    override fun showPlans(plans: List<PersonalTrainerPlan>) {
        // Same as for comments: a new adapter per call, with a clicked plan sent to the presenter.
        requireView().findViewById<RecyclerView>(R.id.trainerPlansRecyclerView).adapter =
            PlansAdapter(plans, timeFormatterUseCase) { presenter.onPlanClicked(it) }
    }

    override fun showTrainerExpiration(validUntil: String) {
        requireView().findViewById<TextView>(R.id.trainerExpirationTextView).text = getString(R.string.trainer_valid_until, validUntil)
        // The notice is made visible only here; nothing in this class hides it again.
        requireView().findViewById<View>(R.id.trainerExpirationLayout).visibility = View.VISIBLE
    }

    override fun setSeeMoreCommentsVisibility(visible: Boolean) = show(R.id.seeAllCommentsButton, visible)

    override fun setSeeMorePlansVisibility(visible: Boolean) = show(R.id.seeAllPlansButton, visible)

    private fun show(id: Int, visible: Boolean) {
        // GONE, so a hidden "see all" button takes no space.
        requireView().findViewById<View>(id).visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun openTrainerComments(comments: List<PersonalTrainerComment>) =
        startActivity(TrainerCommentsActivity.getIntent(requireContext(), comments))

    override fun openTrainerPlans(plans: List<PersonalTrainerPlan>) =
        startActivity(TrainerPlansActivity.getIntent(requireContext(), plans))

    /**
     * Workouts and plans are opened by id only.
     */
    override fun openWorkout(workoutId: String) = startActivity(WorkoutDetailedActivity.getIntent(requireContext(), workoutId))

    override fun openWorkoutPlan(workoutPlanId: String) = startActivity(WorkoutPlanActivity.getIntent(requireContext(), workoutPlanId))
}
