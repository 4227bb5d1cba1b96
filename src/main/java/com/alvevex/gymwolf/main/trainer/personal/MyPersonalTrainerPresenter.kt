/*
 * Drives the personal-trainer screen from one already-fetched response. On attach it pushes capped
 * comment and plan lists and, when needed, an expiration notice to the view. Later it turns user
 * clicks into navigation calls on that view. Every handler reads the same response object given at
 * construction, and nothing here fetches or changes data.
 */
package com.alvevex.gymwolf.main.trainer.personal

import com.alvevex.gymwolf.chat.conversation.recyclerview.User
import com.alvevex.gymwolf.common.BasePresenter
import com.alvevex.gymwolf.domain.GetTrainerUrlUseCase
import com.alvevex.gymwolf.domain.IsTrainerValidForLongUseCase
import com.alvevex.gymwolf.domain.TimeFormatterUseCase
import com.alvevex.gymwolf.model.GetMyPersonalTrainerResponse
import com.alvevex.gymwolf.model.PersonalTrainerComment
import com.alvevex.gymwolf.model.PersonalTrainerPlan

class MyPersonalTrainerPresenter(
        private val view: MyPersonalTrainerView,
        private val personalTrainerResponse: GetMyPersonalTrainerResponse,
        private val getTrainerUrlUseCase: GetTrainerUrlUseCase,
        private val timeFormatterUseCase: TimeFormatterUseCase,
        private val isTrainerValidForLongUseCase: IsTrainerValidForLongUseCase
) : BasePresenter() {

    companion object {
        /**
         * Shared cap for comments and plans. With 7 comments, the first 5 are shown and "see more"
         * is visible; with exactly 5, all are shown and it stays hidden.
         */
        val MAX_NUMBER_OF_LIST_ITEMS = 5
    }

    /**
     * Fills the view in one pass; the three steps read separate fields of the response and do not
     * depend on each other's results.
     */
    override fun onAttach() {
        setupComments()
        setupPlans()
        setupExpiration()
    }

    private fun setupComments() {
        val comments = personalTrainerResponse.recentComments
        view.showComments(comments.take(MAX_NUMBER_OF_LIST_ITEMS))
        view.setSeeMoreCommentsVisibility(comments.size > MAX_NUMBER_OF_LIST_ITEMS)
    }

    private fun setupPlans() {
        val plans = personalTrainerResponse.workoutPlans
        view.showPlans(plans.take(MAX_NUMBER_OF_LIST_ITEMS))
        view.setSeeMorePlansVisibility(plans.size > MAX_NUMBER_OF_LIST_ITEMS)
    }

    private fun setupExpiration() {
        val validUntil = personalTrainerResponse.paidForTrainerUntil
        // The expiration text is shown only when the use case says the paid period will not stay
        // valid for long. Otherwise nothing is called, so the view keeps its default.
        if (!isTrainerValidForLongUseCase.execute(validUntil))
            view.showTrainerExpiration(timeFormatterUseCase.execute(validUntil))
    }

    fun onChatButtonClicked() {
        val trainer = personalTrainerResponse.personalTrainer
        // The chat target is built from the trainer's id, name and picture.
        view.openChat(User(trainer.id, trainer.name, trainer.picture))
    }

    fun onExtendTrainerClicked() {
        val trainer = personalTrainerResponse.personalTrainer
        view.openWeb(getTrainerUrlUseCase.execute(trainer.id))
    }

    fun onCommentClicked(comment: PersonalTrainerComment) = view.openWorkout(comment.workout.id.toString())

    fun onPlanClicked(plan: PersonalTrainerPlan) = view.openWorkoutPlan(plan.id.toString())

    /**
     * The see-all handlers pass the full, uncapped lists rather than the five shown on this
     * screen.
     */
    fun onShowAllCommentsClicked() = view.openTrainerComments(personalTrainerResponse.recentComments)

    fun onShowAllPlansClicked() = view.openTrainerPlans(personalTrainerResponse.workoutPlans)
}
