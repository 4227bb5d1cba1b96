/*
 * Shows an introduction screen whose button opens the trainer list activity. The trainers passed
 * to newInstance are kept in the arguments as one JSON string. They are parsed back from there on
 * each button click, so the list is still available when the fragment is recreated from its
 * arguments.
 */
package com.alvevex.gymwolf.main.trainer.meettrainers

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.google.gson.reflect.TypeToken
import com.alvevex.gymwolf.GsonProvider
import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.common.BaseFragment
import com.alvevex.gymwolf.main.trainer.trainers.PersonalTrainersActivity
import com.alvevex.gymwolf.model.PersonalTrainer

import kotlinx.android.synthetic.main.meet_trainers_layout.view.*

class MeetTrainersFragment : BaseFragment() {

    companion object {
        private const val EXTRA_TRAINERS = "extra_trainers"

        @JvmStatic
        fun newInstance(personalTrainers: List<PersonalTrainer>): Fragment {
            val bundle = Bundle()
            // The list is serialised with GsonProvider so that getTrainers can parse it back with
            // the same provider.
            bundle.putString(EXTRA_TRAINERS, GsonProvider.get().toJson(personalTrainers))
            return MeetTrainersFragment().apply { arguments = bundle }
        }
    }

    override fun getLayoutRes() = R.layout.meet_trainers_layout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().meetTrainersButton.setOnClickListener {
            startActivity(PersonalTrainersActivity.getIntent(it.context, getTrainers()))
        }
    }

    // The anonymous TypeToken keeps the List<PersonalTrainer> element type that erasure would
    // otherwise lose. arguments!! throws if the fragment was created without newInstance.
    private fun getTrainers(): List<PersonalTrainer> =
        GsonProvider.get().fromJson<List<PersonalTrainer>>(
            arguments!!.getString(EXTRA_TRAINERS),
            object : TypeToken<List<PersonalTrainer>>() {}.type
        )
}
