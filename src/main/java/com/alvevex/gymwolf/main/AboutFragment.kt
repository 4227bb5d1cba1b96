/*
 * Builds an about screen that shows three HTML link texts as clickable links, the installed app's
 * version name, and a remove-ads button shown only when the user's data says ads are shown.
 * initViews sets up all of these in one pass. Tapping the button opens a payment URL in an
 * external viewer and raises the openedWeb flag. The next onResume clears the flag and runs a
 * single data sync, so ad status can change after payment.
 */
package com.alvevex.gymwolf.main

import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.UserDataProvider
import com.alvevex.gymwolf.common.BaseFragment
import com.alvevex.gymwolf.domain.DataUpdateSyncUseCase
import com.alvevex.gymwolf.domain.GetPaymentUrlUseCase
import com.alvevex.gymwolf.domain.GetSessionIdUseCase
import com.alvevex.gymwolf.model.UserData

class AboutFragment : BaseFragment() {

    companion object {
        fun newInstance() = AboutFragment()
    }

    override fun getLayoutRes(): Int = R.layout.about_layout
    /**
     * Set only after the payment page is launched; onResume clears it before syncing, so each
     * visit to the page triggers exactly one sync.
     */
    private var openedWeb = false

    override fun onResume() {
        super.onResume()
        if (openedWeb) {
            openedWeb = false
            DataUpdateSyncUseCase().execute(null)
        }
    }

    override fun initViews(view: View) {
        setupFeedback()
        setupReport()
        setupTerms()
        setupAppVersion()
        setupRemoveAds()
    }

    private fun setupFeedback() {
        view!!.findViewById<TextView>(R.id.feedbackLink).text =
            fromHtml(getString(R.string.about_feedback_link))
        // Without LinkMovementMethod the anchors from the HTML render as styled text but do not
        // respond to taps.
        view!!.findViewById<TextView>(R.id.feedbackLink).movementMethod =
            LinkMovementMethod.getInstance()
    }

    private fun setupReport() {
        view!!.findViewById<TextView>(R.id.reportLink).text =
            fromHtml(getString(R.string.about_report_link))
        view!!.findViewById<TextView>(R.id.reportLink).movementMethod =
            LinkMovementMethod.getInstance()
    }

    private fun setupTerms() {
        view!!.findViewById<TextView>(R.id.tosLink).text =
            fromHtml(getString(R.string.about_terms_link))
        view!!.findViewById<TextView>(R.id.tosLink).movementMethod =
            LinkMovementMethod.getInstance()
    }

    private fun setupAppVersion() {
        try {
            val packageInfo: PackageInfo =
                requireContext().packageManager.getPackageInfo(requireContext().packageName, 0)
            view!!.findViewById<TextView>(R.id.appVersion).text = packageInfo.versionName
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fetched once on first access, so ad status that changes later is not seen by this fragment
     * instance.
     */
    private val userData: UserData by lazy {
        UserDataProvider().getUserData()
    }

    private fun setupRemoveAds() {
        // isShowAds false hides both the text and the button; true shows both.
        val adsVisibility: Int = if (!userData.isShowAds) {
            View.GONE
        } else {
            View.VISIBLE
        }

        view!!.findViewById<TextView>(R.id.about_remove_ads_text_view).visibility = adsVisibility
        view!!.findViewById<MaterialButton>(R.id.about_remove_ads_button).visibility = adsVisibility
        view!!.findViewById<MaterialButton>(R.id.about_remove_ads_button)
            .setOnClickListener {
                onRemoveAdsClicked()
            }
    }

    private fun onRemoveAdsClicked() {
        val url = getPaymentUrlUseCase.execute()
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        startActivity(intent)
        // Triggers a data sync once the user returns from the payment page
        openedWeb = true
    }

    /**
     * Lazy because getString needs an attached context; the use case is built on the first tap,
     * not when the fragment is created.
     */
    private val getPaymentUrlUseCase: GetPaymentUrlUseCase by lazy {
        GetPaymentUrlUseCase(getString(R.string.URL), GetSessionIdUseCase())
    }

    private fun fromHtml(html: String): Spanned {
        // API 24 and above take an explicit mode; older devices fall back to the one-argument
        // overload.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(html)
        }
    }
}
