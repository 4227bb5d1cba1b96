package com.alvevex.gymwolf.chat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.alvevex.gymwolf.fcm.GymFirebaseMessagingService

class NewMessageObserver(private val broadcastManager: LocalBroadcastManager) {

    private val listeners = mutableListOf<Listener>()
    private var registered = false
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            notifyListeners()
        }
    }

    /**
     * The receiver is registered once, on the first listener, and stays registered after all
     * listeners are removed. A listener added twice is notified twice.
     */
    fun addListener(listener: Listener) {
        listeners.add(listener)
        if (!registered) {
            registered = true
            broadcastManager.registerReceiver(
                receiver,
                IntentFilter(GymFirebaseMessagingService.MESSAGE_INTENT_NAME)
            )
        }
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    /**
     * Listeners must not add or remove listeners from onNewMessage, because the list is iterated
     * directly.
     */
    private fun notifyListeners() {
        listeners.forEach { it.onNewMessage() }
    }

    interface Listener {
        fun onNewMessage()
    }
}
