/*
 * Log-in screen that passes either the typed e-mail and password or a Facebook result to
 * LoginFragmentPresenter. The presenter drives the loading bar and toasts and calls showMainScreen
 * once logged in.
 */
package com.alvevex.gymwolf.login

import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.facebook.FacebookCallback
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.common.BaseMvpFragment
import com.alvevex.gymwolf.domain.ClearPreferencesUseCase
import com.alvevex.gymwolf.domain.DataUpdateSyncUseCase
import com.alvevex.gymwolf.domain.LoginUseCase
import com.alvevex.gymwolf.domain.LoginWithFacebookUseCase
import com.alvevex.gymwolf.domain.SaveFcmTokenUseCase
import com.alvevex.gymwolf.domain.SetSessionIdUseCase
import com.alvevex.gymwolf.helpers.LoadingBar

/**
 * Log-in with e-mail and password, or with Facebook.
 */
class LoginFragment : BaseMvpFragment<LoginFragmentPresenter>(), LoginFragmentView {

    private val loadingBar by lazy { LoadingBar.create(requireContext()) }

    override fun getLayoutRes() = R.layout.login_fragment

    /**
     * The presenter gets use cases for both log-in ways, for storing the session, syncing data,
     * clearing preferences and saving the push token.
     */
    override fun createPresenter() = LoginFragmentPresenter(this, LoginUseCase(), LoginWithFacebookUseCase(),
        SetSessionIdUseCase(), DataUpdateSyncUseCase(), ClearPreferencesUseCase(), SaveFcmTokenUseCase())

    override fun initViews(view: View) {
        val email = view.findViewById<EditText>(R.id.emailEditText)
        val password = view.findViewById<EditText>(R.id.passwordEditText)
        view.findViewById<View>(R.id.signInButton).setOnClickListener {
            presenter.onSignInClicked(email.text.toString(), password.text.toString())
        }
        view.findViewById<View>(R.id.facebookLoginButton).setOnClickListener {
            // A successful Facebook log-in hands its LoginResult to the presenter.
            LoginManager.getInstance().logIn(FacebookCallback<LoginResult> { presenter.onFacebookLoginSuccess(it) })
        }
    }

    override fun showToast(text: String) = Toast.makeText(context, text, Toast.LENGTH_LONG).show()

    override fun showToast(textRes: Int) = Toast.makeText(context, textRes, Toast.LENGTH_LONG).show()

    override fun showLoading() = loadingBar.show()

    override fun hideLoading() = loadingBar.dismiss()

    /**
     * The host activity must implement LoginActivityView, or the cast throws; the bar is dismissed
     * first so no dialog stays up as the main screen opens.
     */
    override fun showMainScreen() {
        hideLoading()
        (requireActivity() as LoginActivityView).openMainScreen()
    }
}
