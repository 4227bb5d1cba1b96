package com.alvevex.gymwolf.domain

import com.alvevex.gymwolf.api.Api1
import com.alvevex.gymwolf.helpers.Fn
import com.alvevex.gymwolf.model.SignUpResult

/**
 * Create New User use case.
 */
class CreateNewUserUseCase {

    interface Listener {

        /**
         * Create new user success.
         *
         * @param result of a successful create user action.
         */
        fun onCreateNewUserSuccess(result: SignUpResult)

        /**
         * Create new user failure.
         *
         * @param message of a failed create user action.
         */
        fun onCreateNewUserFailure(message: String)
    }

  /**
   * Execute create new user.
   *
   * @param listener as defined in the [Listener].
   */
  fun execute(listener: Listener) {
    // Sends Api1.NO_ARGUMENT, so nothing from the caller goes into the request. The result goes to
    // onCreateNewUserSuccess and the error message goes to onCreateNewUserFailure.
    Api1.call(
      Api1.CreateNewUser(),
      Api1.NO_ARGUMENT,
      Fn.Consumer {
        it.dispatch(
          { result ->
            listener.onCreateNewUserSuccess(result)
          },
          { errorMessage ->
            listener.onCreateNewUserFailure(errorMessage)
          }
        )
      }
    )
  }
}
