/*
 * Builds a RecyclerView list of exercises sorted by Exercise.Comparator. When the user's data
 * enables ads, an ad row is inserted at a fixed interval. The init block flattens the exercises
 * into ExerciseListItem rows. getItemViewType maps exercise rows to 0 and every other row to 1,
 * and onCreateViewHolder and getLayoutRes use that number to pick the layout and holder. Each
 * holder's bind receives the optional listener, which ExerciseViewHolder calls when a row is
 * tapped.
 */
package com.alvevex.gymwolf.exercise

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.model.Exercise
import com.alvevex.gymwolf.model.UserData
import com.squareup.picasso.Picasso

import java.util.Collections

class ExerciseListAdapter(
    exercises: List<Exercise>,
    userData: UserData,
    private val listener: Listener? = null
) : RecyclerView.Adapter<ExerciseListAdapter.BindableViewHolder>() {

    /**
     * Read once at construction, so changing the user's ad setting later does not change an
     * adapter that already exists.
     */
    private val showAds = userData.isShowAds
    private val items = mutableListOf<ExerciseListItem>()

    init {
        // Collections.sort reorders the passed list in place, so the caller's list ends up sorted
        // as well.
        Collections.sort(exercises, Exercise.Comparator())

        for ((index, exercise) in exercises.withIndex()) {
            // Ads go before the exercises at indices 4, 14, 24 and so on. With 15 exercises, items
            // holds 17 rows and the ads sit at positions 4 and 15.
            if (index % 10 == 4 && showAds) {
                items.add(AdItem)
            }
            items.add(ExerciseItem(exercise))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(getLayoutRes(
                viewType
            ), parent, false)
        // Any type other than 0 is treated as an ad, matching getItemViewType, which returns only
        // 0 or 1.
        return if (viewType != 0) {
            // The ad is requested once per created holder, not on each bind, so a recycled ad view
            // keeps the ad it already loaded.
            AdRequest.Builder().build().also {
                itemView.findViewById<AdView>(R.id.adapter_item_ad_view).loadAd(it)
            }
            AdItemViewHolder(itemView)
        } else {
            ExerciseViewHolder(itemView)
        }
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: BindableViewHolder, position: Int) {
        // The listener is handed over on every bind, so the click handler is always the one for
        // the exercise now in that row.
        holder.bind(items[position], listener)
    }

    override fun getItemViewType(position: Int) =
        if (items[position] is ExerciseItem) 0 else 1

    private fun getLayoutRes(viewType: Int): Int {
        return if (viewType == 0) R.layout.exercise_list_item_layout else R.layout.adapter_item_ad
    }

    class ExerciseViewHolder(private val view: View) : BindableViewHolder(view) {

        private val context = view.context
        private val textView = view.findViewById<TextView>(R.id.exercise_list_text_view)
        private val thumbImageView = view.findViewById<ImageView>(R.id.thumbImageView)

        override fun bind(item: ExerciseListItem, listener: Listener?) {
            // This cast holds because only rows with view type 0, which are all ExerciseItem rows,
            // get this holder.
            val exercise = (item as ExerciseItem).exercise
            textView.text = exercise.name
            bindImage(exercise.thumbnailUri)
            view.setOnClickListener {
                // If the adapter was built without a listener, taps do nothing.
                listener?.onExerciseSelected(exercise)
            }
        }

        private fun bindImage(imageUri: String?) {
            // Both a null value and the literal text "null" fall back to the placeholder drawable.
            if (imageUri != null && imageUri!="null") {
                // The URL is the imageURI string resource, then "/200/200/", then the thumbnail
                // value.
                val imageURL = context.resources.getString(R.string.imageURI) + "/200/200/" + imageUri
                Picasso.get().load(imageURL).into(thumbImageView)
            } else {
                thumbImageView.setImageResource(R.drawable.placeholder)
            }
        }
    }

    class AdItemViewHolder(view: View) : BindableViewHolder(view) {

        override fun bind(item: ExerciseListItem, listener: Listener?) {

        }
    }

    abstract class BindableViewHolder(view: View) : RecyclerView.ViewHolder(view){

        abstract fun bind(item: ExerciseListItem, listener: Listener?)
    }

    interface Listener {

        fun onExerciseSelected(exercise: Exercise)
    }
}
