package com.alvevex.gymwolf

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * Follows the whole app's lifecycle: visible while any of its screens is started.
 */
object GymWolfAppInBackgroundObserver : LifecycleObserver {

    private var visible = false

    @JvmStatic
    fun isAppVisible() = visible

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        visible = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        visible = false
    }
}
