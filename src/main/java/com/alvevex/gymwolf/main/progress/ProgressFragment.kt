/*
 * Loads the user's progress data and shows it on three tabbed pages: summary, gym and cardio. If
 * the device is online and the profile is complete, initData requests the progress graph from the
 * API. On success the response is stored in ProgressTableData before the tabs are built. On error
 * a toast is shown and the tabs are built with no data. Offline with a completed profile, the
 * stored copy is used instead, and an incomplete profile always gets null data. Each initTabLayout
 * call installs a fresh adapter and then links the tab strip to the pager.
 */
package com.alvevex.gymwolf.main.progress

import android.content.Context
import android.view.View

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.google.android.material.tabs.TabLayout
import com.alvevex.gymwolf.ApiProvider
import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.UserDataProvider
import com.alvevex.gymwolf.api.Api1
import com.alvevex.gymwolf.api.models.GetProgressGraphResponse
import com.alvevex.gymwolf.common.BaseFragment
import com.alvevex.gymwolf.connectionAdapters.Call
import com.alvevex.gymwolf.data.ProgressTableData
import com.alvevex.gymwolf.helpers.Fn
import com.alvevex.gymwolf.model.progress.ProgressData
import com.alvevex.gymwolf.utils.ViewUtils

import androidx.viewpager.widget.ViewPager

class ProgressFragment : BaseFragment() {

    override fun getLayoutRes() = R.layout.fragment_progress

    override fun initViews(view: View) {
    }

    override fun initData() {
        // Both checks run again at 45, so the else branch covers every case except online with a
        // completed profile.
        if (Call.isOnline() && UserDataProvider().getUserData().isProfileCompleted) {
            Api1.call(
                Api1.GetProgressGraph(),
                ApiProvider.getSessionId(),
                Fn.Consumer<Fn.Try<GetProgressGraphResponse>> {
                    // dispatch gets one consumer for the parsed response and one for an error
                    // message, which sends the result to onSuccess or onError.
                    it.dispatch(
                        Fn.Consumer<GetProgressGraphResponse> { response -> onSuccess(response) },
                        Fn.Consumer<String> { error -> onError(error) }
                    )
                }
            )
        } else {
            if (!Call.isOnline() && UserDataProvider().getUserData().isProfileCompleted) {
                // Offline: fall back to the locally stored progress data
                initTabLayout(ProgressTableData.getProgressData())
            } else {
                // Reached whenever the profile is incomplete, whether online or not, so every page
                // gets null data.
                initTabLayout(null)
            }
        }
    }

    private fun onSuccess(response: GetProgressGraphResponse) {
        // Saving before display lets a later offline launch show this same data through
        // ProgressTableData.getProgressData().
        ProgressTableData.insertProgressGraphData(response.data)
        initTabLayout(response.data)
    }

    private fun onError(error: String) {
        context?.let { ViewUtils.displayToast(it, error) }
        // Tabs are still built after an error, so the pages appear without data rather than the
        // pager staying empty.
        initTabLayout(null)
    }

    /**
     * Nothing is built while context is null, for example when the fragment is not attached at
     * that moment.
     */
    private fun initTabLayout(data: ProgressData? = null) {
        context?.let {
            requireView().findViewById<ViewPager>(R.id.progress_viewpager).apply {
                adapter = ProgressFragmentAdapter(
                    context = it,
                    data = data,
                    fm = childFragmentManager
                )
            }

            // Runs after the adapter is set, so setupWithViewPager can take tab titles from
            // getPageTitle.
            requireView().findViewById<TabLayout>(R.id.progress_tab_layout)
                .setupWithViewPager(requireView().findViewById(R.id.progress_viewpager))
        }
    }

    /**
     * The adapter splits one ProgressData into per-page slices, so a null data value reaches every
     * page as null arguments.
     */
    class ProgressFragmentAdapter(
        val context: Context,
        val data: ProgressData?,
        fm: FragmentManager?
    ) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int) =
            when (position) {
                0 -> ProgressSummaryFragment.getInstance(data?.summary)
                1 -> ProgressGymFragment.getInstance(data?.gym)
                2 -> ProgressCardioFragment.getInstance(data?.cardio)
                else -> ProgressCardioFragment()
            }

        override fun getPageTitle(position: Int) =
            when (position) {
                0 -> context.getString(R.string.tab_summary)
                1 -> context.getString(R.string.tab_gym)
                2 -> context.getString(R.string.tab_cardio)
                else -> context.getString(R.string.tab_summary)
            }

        /**
         * The pager asks only for positions 0 to 2, so the else branches in getItem and
         * getPageTitle are not reached by it.
         */
        override fun getCount() = 3

    }
}
