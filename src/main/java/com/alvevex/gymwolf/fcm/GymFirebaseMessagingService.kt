/*
 * Turns Firebase data messages into system notifications and local broadcasts. onMessageReceived
 * passes any non-empty data map to handleNotificationWithData, which dispatches on the type entry.
 * Chat messages show a notification only while the app is not visible. Comments always show one.
 * In both cases a broadcast with a fixed action follows. Each notification's tap opens
 * MainActivity through getPendingIntent. sendNotification builds the notification, adds a round
 * large icon when a picture can be downloaded, and posts it under one fixed ID.
 */
package com.alvevex.gymwolf.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.alvevex.gymwolf.GymWolfAppInBackgroundObserver
import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.chat.GetChatUserByIdUseCase
import com.alvevex.gymwolf.chat.conversation.recyclerview.User
import com.alvevex.gymwolf.chat.getUser
import com.alvevex.gymwolf.domain.GetChatListUseCase
import com.alvevex.gymwolf.main.MainActivity
import com.alvevex.gymwolf.utils.ViewUtils
import com.squareup.picasso.Picasso
import java.io.IOException

class GymFirebaseMessagingService : FirebaseMessagingService() {

    private val getChatUserByIdUseCase by lazy { GetChatUserByIdUseCase(GetChatListUseCase()) }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "Received push notification from: ${remoteMessage.from!!}")

        // A message whose data map is empty is logged and nothing else happens.
        if (remoteMessage.data.isNotEmpty()) {
            handleNotificationWithData(remoteMessage.data)
        }

    }

    private fun handleNotificationWithData(data: Map<String, String>) {

        val type = data[RemoteMessageData.Keys.TYPE]

        // The broadcast is sent even when handleNewChatMessage returned early because the app was
        // visible, so receivers in the app hear of the message in both cases.
        if(type == RemoteMessageData.Values.NEW_CHAT_MESSAGE){
            handleNewChatMessage(data)
            LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(Intent(MESSAGE_INTENT_NAME))
        }

        // A separate if rather than else, but the type entry can match only one of the two values.
        if(type == RemoteMessageData.Values.NEW_COMMENT){
            handleNewComment(data)
            LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(Intent(COMMENT_INTENT_NAME))
        }
    }

    private fun handleNewChatMessage(data: Map<String, String>) {

        // handle only if app is in background
        if(GymWolfAppInBackgroundObserver.isAppVisible()) return

        // A missing user_id ends handling without a notification. A value that is not a number
        // makes toLong throw.
        val userId = data[RemoteMessageData.Keys.USER_ID]?.toLong() ?: return
        val user = getUserFromMessage(userId, data)
        val messageBody = data[RemoteMessageData.Keys.MESSAGE]
        // The same picture entry serves as the user's picture and as the notification's large
        // icon.
        val imageUrl = data[RemoteMessageData.Keys.PICTURE]

        sendNotification(
            user.name,
            messageBody,
            imageUrl,
            getConversationPendingIntent(user))
    }

    private fun handleNewComment(data: Map<String, String>) {

        // The !! makes a comment push without a title throw. Comment notifications carry no body
        // text and no image.
        val title = data[RemoteMessageData.Keys.TITLE]!!
        sendNotification(
            title,
            pendingIntent = getNewCommentPendingIntent(data))
    }

    private fun getUserFromMessage(userId: Long, data: Map<String, String>) =
        getUser(
            id = userId,
            defaultName = getString(R.string.chat_default_name),
            name = data[RemoteMessageData.Keys.NAME],
            picture = data[RemoteMessageData.Keys.PICTURE])

    private fun getConversationPendingIntent(user: User): PendingIntent {
        val intent = MainActivity.getIntentToOpenConversation(this, user)
        return getPendingIntent(intent)
    }

    private fun getNewCommentPendingIntent(data: Map<String,String>): PendingIntent {
        // The workout ID is passed on as-is and is null when the key is missing.
        val workoutId = data[RemoteMessageData.Keys.WORKOUT_ID]
        val intent = MainActivity.getIntentToOpenWorkout(this, workoutId)
        return getPendingIntent(intent)
    }

    /**
     * Every notification shares request code 1011, so FLAG_UPDATE_CURRENT puts this push's extras
     * in the shared intent. FLAG_ONE_SHOT lets each one be used once.
     */
    private fun getPendingIntent(intent: Intent): PendingIntent {
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return PendingIntent.getActivity(
            this,
            REQUEST_CODE_MAIN_ACTIVITY,
            intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * The body and image are optional, so the comment path can call this with just a title and a
     * pending intent.
     */
    private fun sendNotification(title: String, body: String? = null, imageUrl: String? = null, pendingIntent: PendingIntent) {
        val channelId = getString(R.string.default_notification_channel_id)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)



        imageUrl?.let {
            // A synchronous load that blocks until the image arrives, so it must stay off the main
            // thread. A picture that fails to load leaves the notification without it.
            try {
                val bitmap = Picasso.get().load(it).get()
                notificationBuilder.setLargeIcon(ViewUtils.getCircleBitmap(bitmap))
            } catch (e: IOException) {
            }
        }

        val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // This runs on every notification. Creating a channel whose ID already exists keeps the
        // settings the user chose for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Since android Oreo notification channel is needed.
            val channel = NotificationChannel(channelId,
                    getString(R.string.notfication_channel_title),
                    NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(channel)
        }

        // Because NOTIFICATION_ID is always 0, each new notification replaces the one shown before
        // it.
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build())
    }

    companion object {
        private val TAG = GymFirebaseMessagingService::class.java.simpleName
        private const val NOTIFICATION_ID = 0
        private const val REQUEST_CODE_MAIN_ACTIVITY = 1011
        /**
         * These actions are public so receivers elsewhere in the app can register for them with
         * LocalBroadcastManager.
         */
        val MESSAGE_INTENT_NAME = "message_intent_name"
        val COMMENT_INTENT_NAME = "comment_intent_name"
    }
}
