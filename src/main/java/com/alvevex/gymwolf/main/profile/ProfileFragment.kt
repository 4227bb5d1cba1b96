/*
 * Profile section whose state lives in ProfilePresenter. Every edit from dialogs, text fields, the
 * unit radio group, the gender spinner or the date picker goes to the presenter, which answers
 * with a ProfileViewModel through updateViews. updateViews keeps that model and redraws all fields
 * from it, switching between the account part and the sign-up part by signUpState. onResume asks
 * the presenter to refresh, and server-side changes reach the main screen through a sync or a
 * restart of MainActivity.
 */
package com.alvevex.gymwolf.main.profile

import android.app.DatePickerDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import com.facebook.FacebookCallback
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.UserDataProvider
import com.alvevex.gymwolf.common.BaseMvpFragment
import com.alvevex.gymwolf.common.TextChangeListener
import com.alvevex.gymwolf.domain.GetPaymentUrlUseCase
import com.alvevex.gymwolf.domain.GetSessionIdUseCase
import com.alvevex.gymwolf.helpers.LoadingBar
import com.alvevex.gymwolf.main.MainActivity
import com.alvevex.gymwolf.main.profile.ProfileViewModel.WeightUnitsField
import com.alvevex.gymwolf.views.ModelRadioGroup
import java.text.DateFormat
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * The profile section of the main screen: name, e-mail, units, gender and birth date, saved on the
 * server. An anonymous account registers here, with e-mail and password or with Facebook.
 */
class ProfileFragment : BaseMvpFragment<ProfilePresenter>(), ProfileView {

    companion object {
        fun newInstance() = ProfileFragment()
    }

    private val loadingBar by lazy { LoadingBar.create(requireContext()) }
    /**
     * Null until the first updateViews; until then the name dialog gets no name, no unit counts as
     * checked and the date picker opens on today.
     */
    private var model: ProfileViewModel? = null
    private lateinit var root: View
    private lateinit var units: ModelRadioGroup
    private lateinit var gender: Spinner

    override fun getLayoutRes() = R.layout.profile_fragment

    override fun createPresenter() = ProfilePresenter(this, UserDataProvider(),
        GetPaymentUrlUseCase(getString(R.string.URL), GetSessionIdUseCase()))

    override fun initViews(view: View) {
        root = view
        units = view.findViewById(R.id.unitsRadioGroup)
        gender = view.findViewById(R.id.genderSpinner)
        view.findViewById<View>(R.id.profileName).setOnClickListener {
            UserNameDialog(model?.name, requireContext()) { presenter.onUserNameChanged(it) }.show()
        }
        view.findViewById<View>(R.id.changePasswordButton).setOnClickListener {
            ChangePasswordDialog(requireContext()) { presenter.onPasswordChanged(it) }.show()
        }
        view.findViewById<EditText>(R.id.newUserEmail)
            .addTextChangedListener(TextChangeListener { presenter.newUserEmailChanged(it.toString()) })
        view.findViewById<EditText>(R.id.newUserPassword)
            .addTextChangedListener(TextChangeListener { presenter.newUserPasswordChanged(it.toString()) })
        units.setViewModel(object : ModelRadioGroup.ViewModel {
            // Turns the radio button's id into its unit text; isChecked compares that same text
            // with the model's, so a unit is checked only when the strings match.
            override fun select(radioButtonId: Int) =
                presenter.onUnitsValueChanged(WeightUnitsField.getFromId(radioButtonId).getString(requireContext()))

            override fun isChecked(radioButtonId: Int) =
                model?.weightUnits == WeightUnitsField.getFromId(radioButtonId).getString(requireContext())
        })
        gender.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, item: View?, position: Int, id: Long) =
                presenter.onGenderFieldChanged(parent.getItemAtPosition(position).toString())

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
        view.findViewById<View>(R.id.birthDateText).setOnClickListener { pickBirthDate() }
        view.findViewById<View>(R.id.saveProfileButton).setOnClickListener { presenter.saveProfile() }
        view.findViewById<View>(R.id.removeAdsButton).setOnClickListener { presenter.onRemoveAdsClicked() }
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    private fun pickBirthDate() {
        val date = Calendar.getInstance().apply { model?.let { time = it.birthDate } }
        // DatePickerDialog's month is 0-based like Calendar's, so it passes straight into
        // GregorianCalendar: picking 5 March 1990 gives month 2 and midnight of that day.
        DatePickerDialog(requireContext(), { _, year, month, day ->
            presenter.onBirthDateChanged(GregorianCalendar(year, month, day).time)
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show()
    }

    private fun show(id: Int, shown: Boolean) {
        // GONE, so hidden parts take no space in the layout.
        root.findViewById<View>(id).visibility = if (shown) View.VISIBLE else View.GONE
    }

    override fun updateViews(model: ProfileViewModel) {
        this.model = model
        // NEW_USER shows the sign-up fields and hides the e-mail and password change; any other
        // state does the reverse.
        val newUser = model.signUpState == ProfileViewModel.SignUpState.NEW_USER
        root.findViewById<TextView>(R.id.profileName).text = model.name
        root.findViewById<TextView>(R.id.profileEmail).text = model.email
        show(R.id.profileEmail, !newUser)
        show(R.id.changePasswordButton, !newUser)
        show(R.id.newUserLayout, newUser)
        // Makes the radio group re-read isChecked against the model just stored.
        units.onModelUpdate()
        // No match gives -1 and leaves the spinner alone. Setting the position only when it
        // differs keeps an unchanged model from sending onItemSelected back to the presenter.
        val genderPosition = resources.getStringArray(R.array.genders).indexOfFirst { it.lowercase() == model.gender }
        if (genderPosition >= 0 && genderPosition != gender.selectedItemPosition) gender.setSelection(genderPosition)
        root.findViewById<TextView>(R.id.birthDateText).text =
            DateFormat.getDateInstance(DateFormat.LONG).format(model.birthDate)
        root.findViewById<View>(R.id.saveProfileButton).isEnabled = model.isSaveButtonEnabled
        show(R.id.removeAdsButton, model.isShowingAds)
    }

    /**
     * The Facebook button is shown and wired only when the presenter calls this; a successful
     * log-in goes to onFacebookRegisterSuccess.
     */
    override fun initFacebookRegisterOptions() {
        show(R.id.facebookRegisterButton, true)
        root.findViewById<View>(R.id.facebookRegisterButton).setOnClickListener {
            LoginManager.getInstance().logIn(FacebookCallback<LoginResult> { presenter.onFacebookRegisterSuccess(it) })
        }
    }

    override fun showLoadingBar() = loadingBar.show()

    override fun hideLoadingBar() = loadingBar.dismiss()

    override fun showToastMessage(message: String) = Toast.makeText(context, message, Toast.LENGTH_LONG).show()

    /**
     * Makes the activity rebuild its menu, so onPrepareOptionsMenu re-checks whether the log-out
     * item shows.
     */
    override fun resetOptionsMenu() = requireActivity().invalidateOptionsMenu()

    override fun openBrowser(url: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    /** The main screen syncs, so the server's copy of the profile replaces the local one. */
    override fun notifyActivityOfProfileDataChanged() = (requireActivity() as MainActivity).synchronizeData()

    override fun restartMainActivity() {
        // Starts a new main screen, then finishes the current one, so the main screen and its
        // sections are created anew.
        startActivity(MainActivity.getIntent(requireContext()))
        requireActivity().finish()
    }
}
