/*
 * Adapter for the workout plan list that mixes ad rows among plans when the user data enables ads.
 * It starts empty, and setWorkouts rebuilds the item list and refreshes the RecyclerView. Each
 * item maps to view type 0 (plan) or 1 (ad), which decides both its layout and its holder. Clicks
 * on plan rows go to the Listener.
 */
package com.alvevex.gymwolf.main.workoutplan

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.model.UserData
import com.alvevex.gymwolf.model.Workout

class WorkoutPlanAdapter(private val listener: Listener, userData: UserData) :
    RecyclerView.Adapter<WorkoutPlanAdapter.BindableViewHolder>() {

    private val items: MutableList<WorkoutPlanItem> = mutableListOf()
    /**
     * Captured at construction, so every later setWorkouts call uses the same ad setting.
     */
    private val showAds: Boolean = userData.isShowAds

    fun setWorkouts(workouts: List<Workout>) {
        // Replaces the items rather than appending, so repeated calls do not keep old rows.
        items.clear()
        // An ad goes in front of every tenth workout, starting with the fifth
        for ((i, workout) in workouts.withIndex()) {
            // With 20 workouts, ads go in at item positions 4 and 15, so w4 shows at position 5
            // and w14 at position 16.
            if (i % 10 == 4 && showAds) items.add(AdItem)
            items.add(WorkoutItem(workout))
        }
        // Full refresh, since both the length and the order of the list may have changed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder {
        val holder: BindableViewHolder

        val view = LayoutInflater.from(parent.context).inflate(getLayoutRes(viewType), parent, false)

        when (viewType) {
            0 -> {
                holder = WorkoutPlanViewHolder(view)
            }

            else -> {
                val adRequest = AdRequest.Builder().build()
                // The ad loads only when a holder is created. Its bind does nothing, so a recycled
                // ad row keeps its first ad.
                view.findViewById<AdView>(R.id.adapter_item_ad_view).loadAd(adRequest)
                holder = AdItemViewHolder(view)
            }
        }

        return holder
    }

    override fun onBindViewHolder(holder: BindableViewHolder, position: Int) {
        holder.bind(items[position], listener)
    }

    override fun getItemViewType(position: Int): Int = if (items[position] is WorkoutItem) 0 else 1

    override fun getItemCount(): Int = items.size

    private fun getLayoutRes(viewType: Int) = if (viewType == 0) R.layout.workout_plan_list_adapter_item else R.layout.adapter_item_ad

    interface Listener {
        fun onWorkoutClicked(workout: Workout)
    }

    abstract class BindableViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(item: WorkoutPlanItem, listener: Listener)
    }

    class WorkoutPlanViewHolder(private val view: View) : BindableViewHolder(view) {

        /**
         * The !! makes holder creation fail at once if the layout lacks this view.
         */
        private val titleTextView: TextView = view.findViewById<TextView>(R.id.workout_plan_list_item_title_text_view)!!
        private val bodyTextView: TextView = view.findViewById<TextView>(R.id.workout_plan_list_item_body_text_view)!!

        override fun bind(item: WorkoutPlanItem, listener: Listener) {
            val workout = (item as WorkoutItem).workout
            titleTextView.text = workout.name
            bodyTextView.text = workout.listItemText
            // Set again on each bind, so a recycled row reports the plan it now shows.
            view.setOnClickListener { listener.onWorkoutClicked(workout) }
        }

    }

    class AdItemViewHolder(view: View) : BindableViewHolder(view) {
        override fun bind(item: WorkoutPlanItem, listener: Listener) {}
    }

}
