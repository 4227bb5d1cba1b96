/*
 * Searches chat users by a term through Api1. On success only the users list from the response is
 * passed to the listener, and failure carries no detail.
 */
package com.alvevex.gymwolf.domain

import com.alvevex.gymwolf.api.Api1
import com.alvevex.gymwolf.model.ChatUser
import com.alvevex.gymwolf.model.SearchUserRequest

class SearchUsersUseCase {

    interface Listener {
        fun onSearchUsersSuccess(users: List<ChatUser>)
        fun onSearchUsersFailure()
    }

    fun execute(searchTerm: String, listener: Listener) {
        Api1.call(Api1.SearchUsers(), SearchUserRequest(searchTerm)) { t ->
            t.dispatch({
                listener.onSearchUsersSuccess(it.users)
            }, {
                listener.onSearchUsersFailure()
            })
        }
    }
}
