/*
 * Contract the presenter drives. The show and visibility methods render the capped lists and
 * expiration text prepared on attach, and the open methods navigate elsewhere. Ids arrive already
 * converted to strings, and the expiration date arrives already formatted.
 */
package com.alvevex.gymwolf.main.trainer.personal

import com.alvevex.gymwolf.chat.conversation.recyclerview.User
import com.alvevex.gymwolf.model.PersonalTrainerComment
import com.alvevex.gymwolf.model.PersonalTrainerPlan

interface MyPersonalTrainerView {

    fun openChat(user: User)
    fun openWeb(url: String)
    fun showComments(comments: List<PersonalTrainerComment>)
    fun showPlans(plans: List<PersonalTrainerPlan>)
    fun showTrainerExpiration(validUntil: String)
    fun setSeeMoreCommentsVisibility(visible: Boolean)
    fun setSeeMorePlansVisibility(visible: Boolean)
    fun openTrainerComments(comments: List<PersonalTrainerComment>)
    fun openTrainerPlans(plans: List<PersonalTrainerPlan>)
    fun openWorkout(workoutId: String)
    fun openWorkoutPlan(workoutPlanId: String)

}
