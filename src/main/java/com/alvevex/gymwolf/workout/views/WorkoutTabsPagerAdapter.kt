/*
 * Serves a fixed list of fragments as the pages of a tab pager, taking each tab's title from the
 * fragment's type. Pages are looked up by their position in the list.
 */
package com.alvevex.gymwolf.workout.views

import android.content.res.Resources

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.workout.views.cardio.CardioFragment
import com.alvevex.gymwolf.workout.views.gym.GymFragment

class WorkoutTabsPagerAdapter(
    fm: FragmentManager,
    private val resources: Resources,
    private var fragments: List<Fragment>
) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment? {
        // A position past the end returns null instead of throwing.
        if (position >= fragments.size) {
            return null
        }

        return fragments[position]
    }

    override fun getCount() = fragments.size

    /**
     * Gym and cardio fragments get their tab strings; any other fragment falls back to the base
     * title.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return when {
            fragments[position] is GymFragment -> resources.getString(R.string.tab_gym)
            fragments[position] is CardioFragment -> resources.getString(R.string.tab_cardio)
            else -> super.getPageTitle(position)
        }
    }

    override fun getItemPosition(obj: Any): Int {
        // A fragment found in the list keeps its list position; one not found gives POSITION_NONE,
        // so the pager drops that page.
        val index = fragments.indexOf(obj)

        return if (index == -1) {
            POSITION_NONE
        } else {
            index
        }
    }
}
