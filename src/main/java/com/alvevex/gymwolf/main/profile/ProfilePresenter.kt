/*
 * Backs the profile screen by keeping two UserData snapshots: the stored baseline and an edited
 * copy. Each field handler writes into the edited copy and rebuilds the view model, which compares
 * the two to flag changes and enable the save button. Saving sends the edited values to the API
 * and, on success, stores them and reloads the baseline. The Facebook path chains three
 * asynchronous steps: sign up, log in and sync data. Every failure in that chain hides the loading
 * bar and shows a toast.
 */
package com.alvevex.gymwolf.main.profile

import android.util.Log
import com.facebook.AccessToken
import com.facebook.login.LoginResult
import com.google.gson.JsonObject
import com.alvevex.gymwolf.ApiProvider
import com.alvevex.gymwolf.UserDataProvider
import com.alvevex.gymwolf.api.Api1
import com.alvevex.gymwolf.common.BasePresenter
import com.alvevex.gymwolf.connectionAdapters.DataUpdateConnectionAdapter
import com.alvevex.gymwolf.domain.DataUpdateSyncUseCase
import com.alvevex.gymwolf.domain.GetPaymentUrlUseCase
import com.alvevex.gymwolf.helpers.Fn
import com.alvevex.gymwolf.helpers.Utils
import com.alvevex.gymwolf.model.SaveProfileRequest
import com.alvevex.gymwolf.model.SaveProfileResult
import com.alvevex.gymwolf.model.TextualDate
import com.alvevex.gymwolf.model.Timestamp
import com.alvevex.gymwolf.model.UserData
import java.util.Date
import com.alvevex.gymwolf.model.LoginResult as ApiLoginResult

class ProfilePresenter(
        private val view: ProfileView,
        private val userDataProvider: UserDataProvider,
        private val paymentUrlUseCase: GetPaymentUrlUseCase)
    : BasePresenter() {
    /**
     * Baseline for every change check; it is replaced only after a successful save.
     */
    private var originalUserData = userDataProvider.getUserData()
    /**
     * Edited copy that all field handlers write into and that saveProfile sends.
     */
    private var changedUserData = userDataProvider.getUserData()
    /**
     * Set when the payment page is opened so that onResume can sync once after the user returns.
     */
    private var openedWeb: Boolean = false

    override fun onAttach() {
        super.onAttach()
        view.updateViews(createProfileViewModel(originalUserData))

        // Facebook sign-up is offered only while the stored profile is incomplete.
        if (!originalUserData.isProfileCompleted) {
            view.initFacebookRegisterOptions()
        }
    }

    /**
     * The sign-up state and both changed flags always come from originalUserData and
     * changedUserData, whatever is passed in. Only the displayed fields and the save-button check
     * use the userData argument.
     */
    private fun createProfileViewModel(userData: UserData): ProfileViewModel {
        val signUpState = if (originalUserData.isProfileCompleted) {
            ProfileViewModel.SignUpState.EXISTING_USER
        } else {
            ProfileViewModel.SignUpState.NEW_USER
        }

        val isBirthDateChanged = isBirthDateChanged(
                originalUserData.settings.birthDate,
                changedUserData.settings.birthDate)
        val isGenderChanged = isGenderChanged(
                originalUserData.settings.gender,
                changedUserData.settings.gender)
        val isSaveButtonEnabled = isSaveButtonEnabled(originalUserData, userData)

        return ProfileViewModel(
                signUpState,
                userData.picture,
                userData.name,
                userData.email,
                userData.tempEmail,
                userData.settings.units,
                userData.settings.birthDate.timestamp.date,
                userData.settings.gender,
                isBirthDateChanged,
                isGenderChanged,
                isSaveButtonEnabled,
                userData.isShowAds
        )
    }

    private fun isGenderChanged(originalGender: String, newGender: String): Boolean =
            originalGender != newGender

    private fun isSaveButtonEnabled(originalUserData: UserData, newUserData: UserData): Boolean {
        return if (originalUserData.isProfileCompleted)
            originalUserData != newUserData
        else (originalUserData !=
                newUserData) && isEmailValid(newUserData.email)
                && isPasswordValid(newUserData.password)
    }

    /**
     * The null and blank checks run before Utils.isValidEmail, so that call only ever sees a
     * non-blank string.
     */
    private fun isEmailValid(email: String?): Boolean = email != null && !email.isBlank() && Utils.isValidEmail(email)

    private fun isPasswordValid(password: String?): Boolean = password != null && !password.isBlank()

    private fun isBirthDateChanged(originalBirthDate: TextualDate, newBirthDate: TextualDate): Boolean =
            originalBirthDate != newBirthDate

    fun onFacebookRegisterSuccess(result: LoginResult) {
        view.showLoadingBar()
        Log.i(TAG, "Logged in...")
        val token = result.accessToken.token
        Log.i(TAG, "Token received")

        val request = JsonObject()
        request.addProperty("token", token)
        // The current session id goes with the Facebook token so the server can tie the sign-up to
        // this session.
        request.addProperty("session_id", ApiProvider.getSessionId().toString())

        Api1.call(Api1.SignUpWithFacebook(), request, Fn.Consumer<Fn.Try<ApiLoginResult>> {
            it.dispatch(this::onFacebookRegisterResult, this::onFacebookFailure)
        })
    }

    /**
     * A successful sign-up saves the new session id before logging in, so the login call and later
     * calls use it.
     */
    private fun onFacebookRegisterResult(result: ApiLoginResult) {
        if (result.isSuccess) {
            ApiProvider.saveSessionId(result.sessionId)
            view.notifyActivityOfProfileDataChanged()

            // Login uses the Facebook SDK's current access token rather than the one from the
            // sign-up result.
            Api1.call(Api1.LoginWithFacebook(), AccessToken.getCurrentAccessToken().token, Fn.Consumer<Fn.Try<ApiLoginResult>> {
                it.dispatch(this::onFacebookLoginResult, this::onFacebookFailure)
            })

        } else {
            onFacebookFailure(result.message)
        }
    }

    private fun onFacebookLoginResult(result: ApiLoginResult) {
        if (result.isSuccess) {
            ApiProvider.saveSessionId(result.sessionId)
            // After login, data is synced through a new UserDataProvider. The main activity
            // restarts only when that sync succeeds.
            DataUpdateConnectionAdapter(UserDataProvider()).sync(Fn.Consumer<Fn.Try<Void>> {
                it.dispatch(this::onFacebookLoginSuccess, this::onFacebookFailure)
            })
        } else {
            onFacebookFailure(result.message)
        }
    }

    /**
     * The Void result of the sync carries nothing and is ignored.
     */
    private fun onFacebookLoginSuccess(ignored: Void?) {
        view.hideLoadingBar()
        view.restartMainActivity()
    }

    private fun onFacebookFailure(message: String) {
        view.hideLoadingBar()
        view.showToastMessage(message)
    }

    fun onUnitsValueChanged(units: String) {
        changedUserData.settings.units = units
        view.updateViews(createProfileViewModel(changedUserData))
    }

    fun onBirthDateChanged(birthDate: Date) {
        val momentFormat = originalUserData.settings.birthDate.format
        // The new date keeps the original's format so the two TextualDate values stay comparable.
        changedUserData.settings.birthDate = TextualDate(Timestamp(birthDate), momentFormat)
        view.updateViews(createProfileViewModel(changedUserData))
    }

    fun onGenderFieldChanged(gender: String) {
        // The gender is lowercased before it is stored and compared. If the baseline holds "male",
        // choosing "Male" does not count as a change.
        changedUserData.settings.gender = gender.toLowerCase()
        view.updateViews(createProfileViewModel(changedUserData))
    }

    fun saveProfile() {
        //after sending request need to update original data, so we can set the update button state back to the original
        view.showLoadingBar()

        val request = SaveProfileRequest()
        request.name = changedUserData.name
        request.password = changedUserData.password
        request.passwordConf = changedUserData.passwordConf
        request.email = changedUserData.email
        request.settings.units = changedUserData.settings.units
        request.settings.gender = changedUserData.settings.gender
        request.settings.birthDate = changedUserData.settings.birthDate
        request.sessionId = ApiProvider.getSessionId()

        // Both an API-level failure and a failed Try end in onProfileUpdateFailed, which shows the
        // server message.
        Api1.call(Api1.SaveProfile(), request, Fn.Consumer<Fn.Try<SaveProfileResult>> {
            it.dispatch(this::onProfileUpdateResult, this::onProfileUpdateFailed)
        })
    }

    private fun onProfileUpdateResult(result: SaveProfileResult) {
        if (!result.isSuccess) {
            onProfileUpdateFailed(result.message)
            return
        }

        // The edited data is stored first and the baseline is then read back from the provider.
        // After that, the save button compares against the saved values and becomes disabled
        // again.
        userDataProvider.setUserData(changedUserData)
        view.hideLoadingBar()
        originalUserData = userDataProvider.getUserData()
        view.showToastMessage(result.message)
        view.notifyActivityOfProfileDataChanged()
        view.updateViews(createProfileViewModel(originalUserData))
        view.resetOptionsMenu()
    }

    private fun onProfileUpdateFailed(message: String) {
        view.hideLoadingBar()
        view.showToastMessage(message)
    }

    /**
     * Password and confirmation are set to the same value, so they always match in the request.
     */
    fun onPasswordChanged(newPassword: String) {
        changedUserData.password = newPassword
        changedUserData.passwordConf = newPassword
        view.updateViews(createProfileViewModel(changedUserData))
    }

    fun onUserNameChanged(newUserName: String) {
        changedUserData.name = newUserName
        view.updateViews(createProfileViewModel(changedUserData))
    }

    fun newUserEmailChanged(email: String) {
        changedUserData.email = email
        view.updateViews(createProfileViewModel(changedUserData))
    }

    /**
     * Unlike onPasswordChanged, this handler stores the MD5 form from Utils.getMD5password in both
     * password fields.
     */
    fun newUserPasswordChanged(password: String) {
        val md5Password = Utils.getMD5password(password)
        changedUserData.password = md5Password
        changedUserData.passwordConf = md5Password
        view.updateViews(createProfileViewModel(changedUserData))
    }

    fun onRemoveAdsClicked() {
        // The URL is fetched before the flag is set and the browser opens.
        val url = paymentUrlUseCase.execute()
        openedWeb = true
        view.openBrowser(url)
    }

    fun onResume() {
        // The flag is cleared before the sync, so only the first resume after opening the browser
        // triggers DataUpdateSyncUseCase.
        if (openedWeb) {
            openedWeb = false
            DataUpdateSyncUseCase().execute(null)
        }
    }

    companion object {
        /**
         * Log tag used by the Facebook sign-up messages.
         */
        private val TAG = ProfilePresenter::class.java.simpleName
    }
}
