/*
 * Requests the follow data for the current session and passes the response's following list, or a
 * bare failure signal, to the listener.
 */
package com.alvevex.gymwolf.domain

import com.alvevex.gymwolf.ApiProvider
import com.alvevex.gymwolf.api.Api1
import com.alvevex.gymwolf.model.ChatUser

class GetFollowingUseCase {

    fun execute(listener: Listener) {
        Api1.call(
            Api1.GetFollowers(),
            ApiProvider.getSessionId(),
        ) {
            // Only the following field reaches the listener, even though the endpoint is
            // GetFollowers.
            it
                .dispatch({ listener.onGetFollowingSuccess(it.following) }) { listener.onGetFollowingFailure() }
        }
    }

    interface Listener {
        fun onGetFollowingSuccess(followers: List<ChatUser>)
        fun onGetFollowingFailure()
    }
}
