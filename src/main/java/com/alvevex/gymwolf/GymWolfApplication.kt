package com.alvevex.gymwolf

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner

/**
 * Sets up the app's shared providers before any screen starts.
 */
class GymWolfApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        SharedPreferenceProvider.initialise(this, PREFERENCES_NAME)
        NetworkStatusProvider.initialise(this)
        DatabaseProvider.initialise(this)
        ApiProvider.initialise(getString(R.string.URL))
        ProcessLifecycleOwner.get().lifecycle.addObserver(GymWolfAppInBackgroundObserver)
    }

    companion object {
        const val PREFERENCES_NAME = "gymwolf"
    }
}
