/*
 * Defines what a profile screen must display or trigger: loading state, toasts, rendering a
 * ProfileViewModel, menus, browser links and activity restarts.
 */
package com.alvevex.gymwolf.main.profile

interface ProfileView {

    fun showLoadingBar()

    fun hideLoadingBar()

    fun showToastMessage(message: String)

    fun updateViews(model: ProfileViewModel)

    fun initFacebookRegisterOptions()

    fun resetOptionsMenu()

    fun openBrowser(url: String)

    fun notifyActivityOfProfileDataChanged()

    fun restartMainActivity()

}
