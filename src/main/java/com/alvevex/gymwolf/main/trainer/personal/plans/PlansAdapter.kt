/*
 * Shows a fixed list of personal trainer plans in a RecyclerView, one row per plan. Each view
 * holder inflates the row layout and looks up its three text views once. Binding then fills them
 * with the plan's name, its formatted creation time and its joined muscle groups. Tapping a row
 * hands that plan to the supplied callback.
 */
package com.alvevex.gymwolf.main.trainer.personal.plans

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.domain.TimeFormatterUseCase
import com.alvevex.gymwolf.model.PersonalTrainerPlan

class PlansAdapter constructor(private val plans: List<PersonalTrainerPlan>,
                               private val timeFormatterUseCase: TimeFormatterUseCase,
                               private val planClickListener: (PersonalTrainerPlan) -> Unit) : RecyclerView.Adapter<PlansAdapter.PlanViewHolder>() {
    override fun getItemCount(): Int = plans.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanViewHolder =
            PlanViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.my_personal_trainer_plan_item, parent, false))

    override fun onBindViewHolder(holder: PlanViewHolder, position: Int) {
        val plan = plans[position]
        holder.textView.text = plan.name
        holder.dateTextView.text = timeFormatterUseCase.execute(plan.created)
        // Muscle groups are joined with a comma and a space, so ["Chest", "Back"] shows as "Chest,
        // Back" and an empty list shows empty text.
        holder.muscleTextView.text = TextUtils.join(", ", plan.muscleGroups)
        // The listener is set again on every bind, so a recycled row reports the plan it currently
        // shows.
        holder.view.setOnClickListener { planClickListener(plan) }
    }

    class PlanViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * These lookups run once per holder, so binding does not search the view tree on each
         * scroll.
         */
        val textView = view.findViewById<TextView>(R.id.my_personal_trainer_plan_item_text_view)
        val dateTextView = view.findViewById<TextView>(R.id.my_personal_trainer_plan_item_date_text_view)
        val muscleTextView = view.findViewById<TextView>(R.id.my_personal_trainer_plan_item_muscle_text_view)
    }
}
