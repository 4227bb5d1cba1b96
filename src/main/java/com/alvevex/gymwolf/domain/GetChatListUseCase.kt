package com.alvevex.gymwolf.domain

import com.alvevex.gymwolf.ApiProvider
import com.alvevex.gymwolf.api.Api1
import com.alvevex.gymwolf.helpers.Fn
import com.alvevex.gymwolf.model.ChatModel

/**
 * Get chat list use case.
 */
class GetChatListUseCase {

    interface Listener {

        /**
         * Get chat list success.
         *
         * @param chats the list of chats.
         */
        fun onGetChatListSuccess(chats: List<ChatModel>)

        /**
         * Get chat list error.
         */
        fun onGetChatListError()
    }


  /**
   * Execute get chat list.
   *
   * @param listener as defined in the [Listener].
   */
  fun execute(listener: Listener) {
    Api1.call(
      Api1.GetChatList(),
      ApiProvider.getSessionId(),
      Fn.Consumer {
        it.dispatch(
          { response ->
            listener.onGetChatListSuccess(response.chatModels)
          },
          {
            // The error message is discarded, so the listener learns only that the call failed.
            listener.onGetChatListError()
          }
        )
      }
    )
  }
}
