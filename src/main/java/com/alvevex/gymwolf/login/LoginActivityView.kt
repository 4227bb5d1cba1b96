/*
 * The login activity presenter uses this callback to leave for the main screen.
 */
package com.alvevex.gymwolf.login

interface LoginActivityView {

    fun openMainScreen()
}
