/*
 * Shows the user's workouts, sorted, in a RecyclerView, with ad rows mixed in when the user data
 * enables ads. The constructor builds the item list once. getItemViewType maps each item to 0
 * (workout) or 1 (ad), and onCreateViewHolder and getLayoutRes choose the holder and layout from
 * that same code. Clicks on workout rows go to the Listener.
 */
package com.alvevex.gymwolf.main.workoutlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.model.UserData
import com.alvevex.gymwolf.model.Workout

import java.util.Collections

class WorkoutListAdapter(workouts: List<Workout>, userData: UserData, private val listener: Listener) :
    RecyclerView.Adapter<WorkoutListAdapter.BindableViewHolder>() {

    private val items = mutableListOf<WorkoutListItem>()
    /**
     * Read once at construction, so later changes to userData do not affect this adapter.
     */
    private val showAds = userData.isShowAds

    init {
        // Sorts the caller's list in place by Workout.Comparator before items are built, so ad
        // positions follow the sorted order.
        Collections.sort(workouts, Workout.Comparator())

        // An ad goes in front of every tenth workout, starting with the sixth
        for ((i, workout) in workouts.withIndex()) {
            // With 20 workouts, ads go in at item positions 5 and 16, which pushes w5 to position
            // 6 and w15 to position 17.
            if (i % 10 == 5 && showAds) items.add(AdItem)
            items.add(WorkoutItem(workout))
        }

    }

    override fun getItemViewType(position: Int): Int = if (items[position] is WorkoutItem) 0 else 1

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder {
        val holder: BindableViewHolder

        val view = LayoutInflater.from(parent.context).inflate(getLayoutRes(viewType), parent, false)

        when (viewType) {
            0 -> {
                holder = WorkoutViewHolder(view)
            }

            else -> {
                val adRequest = AdRequest.Builder().build()
                // The ad request is made only when a holder is created; rebinding a recycled ad
                // holder does not load a new ad.
                view.findViewById<AdView>(R.id.adapter_item_ad_view).loadAd(adRequest)
                holder = AdItemViewHolder(view)
            }
        }

        return holder
    }

    override fun onBindViewHolder(holder: BindableViewHolder, position: Int) {
        holder.bind(items[position], listener)
    }

    private fun getLayoutRes(viewType: Int) = if (viewType == 0) R.layout.workouts_item_layout else R.layout.adapter_item_ad

    interface Listener {
        fun onWorkoutClicked(workout: Workout)
    }

    abstract class BindableViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(item: WorkoutListItem, listener: Listener)
    }

    class WorkoutViewHolder(private val view: View) : BindableViewHolder(view) {

        private val dateTextView = view.findViewById<TextView>(R.id.dateTextView)
        private val categoriesTextView = view.findViewById<TextView>(R.id.categoriesTextView)
        private val syncIcon = view.findViewById<ImageView>(R.id.imageViewSync)

        override fun bind(item: WorkoutListItem, listener: Listener) {
            // The cast holds because view type 0, and with it this holder, is only given to
            // WorkoutItem positions.
            val workout = (item as WorkoutItem).workout
            dateTextView.text = workout.dateText
            categoriesTextView.text = workout.listItemText
            syncIcon.visibility = if (workout.isSynced) View.GONE else View.VISIBLE
            // Set on every bind, so a recycled row reports the workout it now shows.
            view.setOnClickListener { listener.onWorkoutClicked(workout) }
        }
    }

    class AdItemViewHolder(view: View) : BindableViewHolder(view) {
        override fun bind(item: WorkoutListItem, listener: Listener) {}
    }
}
