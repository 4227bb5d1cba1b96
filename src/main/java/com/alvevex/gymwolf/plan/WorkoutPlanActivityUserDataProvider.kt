/*
 * Exposes a lambda that creates a new UserDataProvider on each call.
 */
package com.alvevex.gymwolf.plan

import com.alvevex.gymwolf.UserDataProvider

internal val WorkoutPlanActivityUserDataProvider = { UserDataProvider() }
