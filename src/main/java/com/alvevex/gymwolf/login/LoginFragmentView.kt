/*
 * The login presenter drives these screen actions: toasts, the loading indicator and navigation.
 */
package com.alvevex.gymwolf.login

interface LoginFragmentView {

    fun showToast(text: String)
    fun showToast(textRes: Int)
    fun showLoading()
    fun hideLoading()
    fun showMainScreen()
}
