package com.alvevex.gymwolf.domain

import com.alvevex.gymwolf.SharedPreferenceProvider

/**
 * Clear shared preferences use case.
 */
class ClearPreferencesUseCase {

  /**
   * Execute.
   */
  fun execute() = SharedPreferenceProvider.clearPreferences()
}
