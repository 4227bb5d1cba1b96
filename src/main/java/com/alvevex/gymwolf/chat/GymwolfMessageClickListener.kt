package com.alvevex.gymwolf.chat

import android.content.Context
import android.content.Intent
import com.alvevex.gymwolf.chat.conversation.recyclerview.Message
import com.alvevex.gymwolf.plan.WorkoutPlanActivity

class GymwolfMessageClickListener(
    private val context: Context,
    private val getWorkoutIdFromTextUseCase: GetWorkoutIdFromTextUseCase
) :
    MessageClickListener {

    /**
     * Opens the workout plan only when the message text yields a workout id; any other tapped
     * message is silently ignored. The context may be the application's, so the plan opens in a
     * new task.
     */
    override fun onMessageClicked(message: Message) {
        val workoutId = getWorkoutIdFromTextUseCase.execute(message.text)
        workoutId?.let { context.startActivity(WorkoutPlanActivity.getIntent(context, it).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
    }
}
