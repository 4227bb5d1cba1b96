/*
 * Defines the data-map keys and type values used by push messages. GymFirebaseMessagingService
 * compares the type entry with Values to pick a handler and reads every other field through Keys.
 * All entries are plain strings.
 */
package com.alvevex.gymwolf.fcm

/**
 * This class contains the data passed with push notification:
 * Example:
 * {
 *      "data":                     {
 *                                      "type": "new_comment",
 *                                      "workout_id": "321321",
 *                                      "title": "New comment added",
 *                                      "workout_comment_id": "231"
 *                                  }
 * }
 */

class RemoteMessageData {

    /**
     * Each value selects one handler in the messaging service.
     */
    class Values {
        companion object {
            val NEW_CHAT_MESSAGE: String = "new_chat_message"
            val NEW_COMMENT: String = "new_comment"
        }

    }

    class Keys {
        companion object {
            val TYPE: String = "type"
            /**
             * Sent as text and parsed into a Long by the chat handler.
             */
            val USER_ID: String = "user_id"
            val NAME: String = "name"
            val MESSAGE: String = "message"
            val PICTURE: String = "picture"
            val WORKOUT_ID: String = "workout_id"
            val TITLE: String = "title"
            val WORKOUT_COMMENT_ID: String = "workout_comment_id"
        }
    }
}
