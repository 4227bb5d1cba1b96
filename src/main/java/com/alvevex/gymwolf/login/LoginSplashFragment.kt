/*
 * Entry screen with two buttons. One asks LoginSplashPresenter, which holds use cases to create a
 * user and store the session, to start at once; the other swaps in the log-in form.
 */
package com.alvevex.gymwolf.login

import android.view.View
import android.widget.Toast
import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.common.BaseMvpFragment
import com.alvevex.gymwolf.domain.CreateNewUserUseCase
import com.alvevex.gymwolf.domain.SetSessionIdUseCase
import com.alvevex.gymwolf.helpers.LoadingBar

/**
 * The first screen without a session: start with a new account, or log in to an existing one.
 */
class LoginSplashFragment : BaseMvpFragment<LoginSplashPresenter>(), LoginSplashView {

    companion object {
        val TAG: String = LoginSplashFragment::class.java.simpleName

        fun newInstance() = LoginSplashFragment()
    }

    private val loadingBar by lazy { LoadingBar.create(requireContext()) }

    override fun getLayoutRes() = R.layout.login_splash_fragment

    override fun createPresenter() = LoginSplashPresenter(this, CreateNewUserUseCase(), SetSessionIdUseCase())

    override fun initViews(view: View) {
        view.findViewById<View>(R.id.startNowButton).setOnClickListener { presenter.onStartNowClicked() }
        view.findViewById<View>(R.id.existingUserButton).setOnClickListener { presenter.onExistingUserClicked() }
    }

    override fun showLoading() = loadingBar.show()

    override fun hideLoading() = loadingBar.dismiss()

    override fun showToast(textRes: Int) = Toast.makeText(context, textRes, Toast.LENGTH_LONG).show()

    /**
     * Needs a host implementing LoginActivityView, as LoginFragment does.
     */
    override fun openMainScreen() = (requireActivity() as LoginActivityView).openMainScreen()

    override fun openLoginScreen() {
        // Replaces whatever fills the activity's content view and records the step on the back
        // stack, so Back returns to this splash screen.
        parentFragmentManager.beginTransaction()
            .replace(android.R.id.content, LoginFragment())
            .addToBackStack(null)
            .commit()
    }
}
