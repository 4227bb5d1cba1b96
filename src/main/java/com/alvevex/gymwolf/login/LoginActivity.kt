/*
 * Hosts the login flow. On first creation it shows the splash fragment, and its presenter, built
 * with a session id lookup, can send the user straight to the main screen.
 */
package com.alvevex.gymwolf.login

import android.os.Bundle
import com.alvevex.gymwolf.common.BaseMvpActivity
import com.alvevex.gymwolf.domain.GetSessionIdUseCase
import com.alvevex.gymwolf.main.MainActivity

class LoginActivity : BaseMvpActivity<LoginActivityPresenter>(), LoginActivityView {

    companion object {
        private val TAG = LoginActivity::class.java.simpleName
    }

    override fun createPresenter() = LoginActivityPresenter(this, GetSessionIdUseCase())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs only on a fresh start. After recreation the fragment manager restores the
        // existing fragment, so this check keeps it from being replaced.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(android.R.id.content, LoginSplashFragment.newInstance(), LoginSplashFragment.TAG)
                    .commit()
        }
    }

    override fun openMainScreen() {
        startActivity(MainActivity.getIntent(this))
        finish()
    }
}
