/*
 * Runs a data sync through DataUpdateConnectionAdapter backed by a fresh UserDataProvider and
 * reports the outcome to an optional listener.
 */
package com.alvevex.gymwolf.domain

import com.alvevex.gymwolf.UserDataProvider
import com.alvevex.gymwolf.connectionAdapters.DataUpdateConnectionAdapter
import com.alvevex.gymwolf.helpers.Fn

/**
 * Data Update and Sync use case.
 */
class DataUpdateSyncUseCase {

  interface Listener {
    fun onFrontDataSuccess()
    fun onFrontDataFailure(message: String)
  }

  /**
   * With no listener the sync still runs, and the ?. calls drop the outcome.
   */
  fun execute(listener: Listener? = null) {
    DataUpdateConnectionAdapter(UserDataProvider()).sync(Fn.Consumer {
      it.dispatch(
        {
          listener?.onFrontDataSuccess()
        },
        { errorMessage ->
          listener?.onFrontDataFailure(errorMessage)
        }
      )
    })
  }
}
