/*
 * The splash presenter drives these screen actions: loading, toasts and navigation.
 */
package com.alvevex.gymwolf.login

interface LoginSplashView {

    fun showLoading()
    fun hideLoading()
    fun showToast(textRes: Int)
    fun openMainScreen()
    fun openLoginScreen()
}
