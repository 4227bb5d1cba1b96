/*
 * Turns local broadcasts sent under the comment intent name into onNewComment calls on every
 * listener. A single receiver is registered with the LocalBroadcastManager only while at least one
 * listener is present, and the registered flag tracks that state.
 */
package com.alvevex.gymwolf.workout.details

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alvevex.gymwolf.fcm.GymFirebaseMessagingService

class NewWorkoutCommentObserver (private val broadcastManager: LocalBroadcastManager) {
  private var registered = false

  private val listeners: MutableList<Listener> = mutableListOf()

  fun addListener(listener: Listener) {
    listeners.add(listener)
    // The receiver is registered on the first listener, and unregistered when the last one is
    // removed.
    if (!registered) {
      registered = true
      broadcastManager.registerReceiver(receiver, IntentFilter(GymFirebaseMessagingService.COMMENT_INTENT_NAME))
    }
  }

  fun removeListener(listener: Listener) {
    // Removes one occurrence only; a listener added twice stays in the list and is notified once
    // per remaining occurrence.
    listeners.remove(listener)
    if (registered && listeners.isEmpty()) {
      registered = false
      broadcastManager.unregisterReceiver(receiver)
    }
  }

  private val receiver = object: BroadcastReceiver() {
    // The intent's contents are ignored, so any matching broadcast triggers a notification.
    override fun onReceive(context: Context?, intent: Intent?) {
      notifyListeners()
    }
  }

  private fun notifyListeners() {
    listeners.forEach { listener ->
      listener.onNewComment()
    }
  }

  interface Listener {
    fun onNewComment()
  }
}
