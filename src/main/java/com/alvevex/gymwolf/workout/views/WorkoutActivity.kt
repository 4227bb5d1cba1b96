/*
 * Hosts a gym page and a cardio page in a two-tab pager, each built on a new, empty Workout.
 * attachFragment records a fragment under its page index. On back, the fragment on the current
 * page is asked whether its data changed, and if so it handles back itself. disableFragmentsToggle
 * hides the tab strip.
 */
package com.alvevex.gymwolf.workout.views

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.common.BaseActivity
import com.alvevex.gymwolf.model.Workout
import com.alvevex.gymwolf.views.FixedScrollableTabLayout
import com.alvevex.gymwolf.workout.views.cardio.CardioFragment
import com.alvevex.gymwolf.workout.views.gym.GymFragment

/**
 * A new workout, gym or cardio, one tab each. Once the gym workout has exercises, the tabs go.
 */
class WorkoutActivity : BaseActivity(), WorkoutActivityFragment.HostingActivity {

    companion object {
        fun getIntent(context: Context) = Intent(context, WorkoutActivity::class.java)
    }

    /**
     * Two slots, indexed by page. A slot stays null until attachFragment fills it.
     */
    private val fragments = arrayOfNulls<WorkoutActivityFragment<*>>(2)
    private lateinit var pager: ViewPager
    private lateinit var tabs: FixedScrollableTabLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.workout_activity)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.new_workout)

        pager = findViewById(R.id.workoutPager)
        // List order sets the pages: 0 is gym and 1 is cardio. Back looks up fragments by
        // pager.currentItem, so attachFragment must be given these same indices.
        pager.adapter = WorkoutTabsPagerAdapter(supportFragmentManager, resources,
            listOf(GymFragment.newInstance(Workout()), CardioFragment.newInstance(Workout())))
        tabs = findViewById(R.id.workoutTabs)
        tabs.setupWithViewPager(pager)
        tabs.setTabCount(2)
    }

    override fun attachFragment(index: Int, f: WorkoutActivityFragment<*>) {
        fragments[index] = f
    }

    override fun disableFragmentsToggle() {
        // Only the tab strip is hidden. The pager and its current page are left as they are.
        tabs.visibility = View.GONE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The up arrow reuses onBackPressed, so it gets the same changed-data check.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        val shown = fragments[pager.currentItem]
        // A page whose fragment has not been attached, or has no changes, falls through to the
        // default back, which closes the activity.
        if (shown != null && shown.isInfoChanged()) shown.handleBackPressed() else super.onBackPressed()
    }
}
