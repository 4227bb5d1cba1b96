package com.alvevex.gymwolf.main.trainer

import android.view.View

import androidx.fragment.app.Fragment

import com.alvevex.gymwolf.DateProvider
import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.common.BaseMvpFragment
import com.alvevex.gymwolf.domain.GetMyPersonalTrainerUseCase
import com.alvevex.gymwolf.domain.GetPersonalTrainersUseCase
import com.alvevex.gymwolf.domain.IsTrainerValidUseCase
import com.alvevex.gymwolf.helpers.LoadingBar
import com.alvevex.gymwolf.main.trainer.meettrainers.MeetTrainersFragment
import com.alvevex.gymwolf.main.trainer.personal.MyPersonalTrainerFragment
import com.alvevex.gymwolf.model.GetMyPersonalTrainerResponse
import com.alvevex.gymwolf.model.PersonalTrainer

import kotlinx.android.synthetic.main.personal_trainer_layout.*

class PersonalTrainerFragment : BaseMvpFragment<PersonalTrainerPresenter>(), PersonalTrainerView {

    // Created by showLoading and cleared by hideLoading, so each loading phase gets its own bar.
    private var loadingBar: LoadingBar? = null

    override fun createPresenter() = PersonalTrainerPresenter(
        this,
        GetPersonalTrainersUseCase(),
        GetMyPersonalTrainerUseCase(),
        IsTrainerValidUseCase(DateProvider())
    )

    override fun getLayoutRes() = R.layout.personal_trainer_layout

    override fun showGetPro(personalTrainers: List<PersonalTrainer>) {
        openFragment(MeetTrainersFragment.newInstance(personalTrainers))
    }

    override fun showTrainer(response: GetMyPersonalTrainerResponse) {
        openFragment(MyPersonalTrainerFragment.getFragment(response))
    }

    override fun showLoading() {
        // A second showLoading before hideLoading shows the same bar again instead of creating
        // another.
        if (loadingBar == null) {
            loadingBar = LoadingBar.create(context)
        }
        loadingBar?.show()
    }

    override fun hideLoading() {
        loadingBar?.dismiss()
        // Nulling after dismiss makes the next showLoading build a fresh bar rather than reuse a
        // dismissed one.
        loadingBar = null
    }

    override fun showError() {
        // Hides whichever child fragment was last opened so only the error text is visible. An
        // answer that arrives after the tab was left finds no view and is dropped.
        if (view == null) return
        personal_trainer_content_frame.visibility = View.GONE
        personal_trainer_error_text_view.visibility = View.VISIBLE
    }

    private fun openFragment(fragment: Fragment) {
        // Reverses showError's visibility swap, so a later success shows content again. As in
        // showError, a late answer without a view is dropped.
        if (view == null) return
        personal_trainer_content_frame.visibility = View.VISIBLE
        personal_trainer_error_text_view.visibility = View.GONE
        // Replace keeps a single child in the content frame, tagged with its simple class name;
        // this goes through this fragment's own child fragment manager, which owns the frame.
        childFragmentManager
            .beginTransaction()
            .replace(R.id.personal_trainer_content_frame, fragment, fragment.javaClass.simpleName)
            .commit()
    }
}
