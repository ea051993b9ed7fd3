/*
 * Reacts to values observed by LoginFragment, with caseIndex fixing which stream an instance
 * handles and how the untyped argument is cast. Index 0 takes the server details result: it
 * toggles the save controls, stores server-driven logo, terms, privacy and login-button text in
 * the preferences, loads a logo, then restores a session or continues login, while failures and
 * network errors lead to dialogs or the credential error handler. Indexes 1, 2, 4, 5 and any
 * higher one drive progress dialogs, progress bars, toasts and navigation from NetworkState
 * values, and 3 shows a dropdown icon when a list has entries. Every branch reads and writes the
 * fragment's binding, preferences and view model directly, and most call requireContext, which
 * throws when the fragment is not attached.
 */
package app.login2

import android.content.Intent
import android.view.View
import app.paging2.showShortToast
import app.coroutines.ConstraintAction
import app.model.ApiResult
import app.model.Failure
import app.model.LoadingEvent
import app.model.NetworkError
import app.model.Success
import app.paging2.ResourcePagingSource
import app.ui2.DialogUtils
import coil.Coil
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.model.response.ServerDetailsResponse
import com.calvodex.pam360.ui.login.LoginActivity
import com.calvodex.pmp.R
import java.io.File

/**
 * Observer callbacks of [LoginFragment]; [caseIndex] selects which observed value is handled.
 */
class LoginFragmentObserver(val fragment: LoginFragment, val caseIndex: Int) : (Any?) -> Unit {
    /**
     * The argument's type depends on caseIndex: ApiResult for 0, a List for 3, and NetworkState
     * for all others; a mismatched pairing fails at the cast.
     */
    override fun invoke(p: Any?) {
        when (caseIndex) {
            0 -> {
                // A null result is not a LoadingEvent, so the save button stays visible and the
                // progress bar gone, and the when below matches no case.
                val result = p as ApiResult<*>?
                fragment.binding.serverDetailView.saveButton.visibility = if (result !is LoadingEvent) View.VISIBLE else View.INVISIBLE
                fragment.binding.serverDetailView.saveProgressBar.visibility = if (result is LoadingEvent) View.VISIBLE else View.GONE
                when (result) {
                    is Success<*> -> {
                        // Replaces any earlier savePrefsAsyncAction on the fragment with one built
                        // from this success result.
                        fragment.savePrefsAsyncAction = ConstraintAction(13, fragment, result)
                        fragment.organizationPreferences.isMspBuild = (result.body as ServerDetailsResponse).isMSP
                        fragment.binding.splashProgressBar.visibility = View.GONE
                        // Navigation happens before the logo and preference updates below, so
                        // those updates still run after navigateToNextStep returns.
                        if (fragment.viewModel.navigateOnSave) {
                            fragment.navigateToNextStep()
                        }
                        val response = result.body as ServerDetailsResponse
                        // "app_logo.png" marks the default logo; any other name is fetched from
                        // the server with the organization header, and both Coil caches are
                        // disabled so every request goes to the network instead of returning a
                        // stored image.
                        if (response.rebrandLogoName != "app_logo.png") {
                            fragment.serverPreferences.rebrandLogoName = response.rebrandLogoName
                            // A detached fragment has a null context, and the remote logo is then
                            // skipped rather than reaching requireContext on the next line, which
                            // would throw.
                            val context = fragment.context
                            if (context != null) {
                                val imageLoader = Coil.imageLoader(context)
                                val imageRequestBuilder = ImageRequest.Builder(fragment.requireContext())
                                // Tying the request to the view lifecycle lets Coil wait for and
                                // cancel it along with the fragment's view.
                                imageRequestBuilder.lifecycle(fragment.viewLifecycleOwner)
                                imageRequestBuilder.data(fragment.networkUtil.getLogoUrl(response.rebrandLogoName))
                                imageRequestBuilder.setHeader("orgName", fragment.organizationPreferences.loggedInOrgUrlName)
                                imageRequestBuilder.memoryCachePolicy(CachePolicy.DISABLED)
                                imageRequestBuilder.diskCachePolicy(CachePolicy.DISABLED)
                                // The loaded image goes to ResourcePagingSource with 25 instead of
                                // straight into the logo view.
                                imageRequestBuilder.target(ResourcePagingSource(fragment, 25))
                                imageLoader.enqueue(imageRequestBuilder.build())
                            }
                        } else {
                            // Default-logo path: it resets the stored name, clears queryRebrand,
                            // shows a bundled logo picked by night mode and MSP confirmation, and
                            // removes any saved app_logo_1.png.
                            fragment.serverPreferences.rebrandLogoName = "app_logo.png"
                            fragment.queryRebrand = false
                            val logoImageView = fragment.binding.logo
                            val logoImageId: Int
                            val isMSPEnabled = fragment.serverPreferences.isMspServerConfirmed

                            // Masking uiMode with 48 keeps only the night-mode bits, and 32 is the
                            // night value: uiMode 33 gives 32 and a night drawable, while 17 gives
                            // 16 and a day drawable.
                            if ((fragment.requireContext().resources.configuration.uiMode and 48) == 32) {
                                // Dark mode
                                logoImageId = if (isMSPEnabled) {
                                    R.drawable.login_logo_msp_night
                                } else {
                                    R.drawable.login_logo_night
                                }
                            } else {
                                // Light mode
                                logoImageId = if (isMSPEnabled) {
                                    R.drawable.login_logo_msp
                                } else {
                                    R.drawable.login_logo
                                }
                            }

                            val imageLoader = Coil.imageLoader(logoImageView.context)
                            val imageRequestBuilder = ImageRequest.Builder(logoImageView.context)
                            imageRequestBuilder.data(logoImageId)
                            imageRequestBuilder.target(logoImageView)
                            imageLoader.enqueue(imageRequestBuilder.build())
                            // The delete runs only when the file exists, so a missing file is
                            // simply skipped.
                            val logoFile1 = File(fragment.requireContext().filesDir, "app_logo_1.png")
                            if (logoFile1.exists()) {
                                logoFile1.delete()
                            }
                        }

                        val preferences = fragment.serverPreferences

                        preferences.serverBaseLanguage = response.baseLanguage
                        // A null or empty banner link clears both terms fields to empty strings,
                        // which later makes the terms button fall back to the built-in title.
                        if (!response.bannerLink.isNullOrEmpty()) {
                            preferences.termsTitle = response.bannerLink
                            preferences.termsMessage = response.bannerMessage
                        } else {
                            preferences.termsTitle = ""
                            preferences.termsMessage = ""
                        }
                        // Privacy uses the same rule, but the privacy button below receives the
                        // stored title with no fallback, so it can show empty text.
                        if (!response.privacyLink.isNullOrEmpty()) {
                            preferences.privacyTitle = response.privacyLink
                            preferences.privacyMessage = response.privacyMessage
                        } else {
                            preferences.privacyTitle = ""
                            preferences.privacyMessage = ""
                        }
                        // A null or empty bannerButton falls back to the app's own login button
                        // text.
                        val loginButtonText = if (!response.bannerButton.isNullOrEmpty()) {
                            response.bannerButton
                        } else {
                            fragment.resources.getString(R.string.login_fragment_login_button_text)
                        }
                        preferences.loginButtonText = loginButtonText
                        fragment.zUtil.trackBuildNumber(response.buildNumber)
                        // The button texts are read back from the preferences just written, so
                        // they reflect this response.
                        if (fragment.serverPreferences.termsTitle.isEmpty()) {
                            fragment.binding.termsConditionsButton.text =
                                fragment.getString(R.string.login_fragment_terms_conditions_title)
                        } else {
                            fragment.binding.termsConditionsButton.text = fragment.serverPreferences.termsTitle
                        }
                        fragment.binding.privacyPolicyButton.text = fragment.serverPreferences.privacyTitle
                        fragment.binding.userLoginView.loginButton.text = fragment.serverPreferences.loginButtonText
                        // A user already logged in gets the session restored; anyone else goes
                        // straight to handleLoginRequest with false.
                        if (fragment.loginPreferences.isLoggedIn) {
                            fragment.viewModel.restoreLoginSession()
                        } else {
                            fragment.handleLoginRequest(false)
                        }
                    }
                    is Failure -> {
                        // Code 1001 marks MSP as unsupported and shows the organization field;
                        // only when no app_logo_1.png is in the storage directory does it set
                        // queryRebrand and show the bundled non-MSP logo for the current night
                        // mode.
                        if ((result as Failure).code == 1001) {
                            fragment.serverPreferences.isMSPSupported = false
                            val logoFile = File(fragment.fileUtil.getStorageDir(), "app_logo_1.png")
                            if (!logoFile.exists()) {
                                fragment.queryRebrand = true
                                val logoImageView = fragment.binding.logo
                                val logoImageId: Int
                                if ((fragment.requireContext().resources.configuration.uiMode and 48) == 32) {
                                    logoImageId = R.drawable.login_logo_night
                                } else {
                                    logoImageId = R.drawable.login_logo
                                }
                                val imageLoader = Coil.imageLoader(logoImageView.context)
                                val imageRequestBuilder = ImageRequest.Builder(logoImageView.context)
                                imageRequestBuilder.data(logoImageId)
                                imageRequestBuilder.target(logoImageView)
                                imageLoader.enqueue(imageRequestBuilder.build())
                            }
                            fragment.binding.serverDetailView.organizationLayout.visibility = View.VISIBLE
                        } else {
                            // Any other failure code passes the server message on to the
                            // credential error handler.
                            val message = (result as Failure).message
                            fragment.loginCredentialsErrorHandler(message)
                        }
                    }
                    is NetworkError -> {
                        // Code 1000 with no cached server URL shows the SSL error retry dialog;
                        // with a cached URL it asks the user to accept the self-signed certificate
                        // for the trimmed server name, sending accept to
                        // LoginFragmentDialogClickListener 1 and cancel to
                        // LoginDialogCancelListener 1.
                        if ((result as NetworkError).code == 1000) {
                            if (fragment.networkUtil.cachedServerUrl.isEmpty()) {
                                val string = fragment.getString(R.string.saml_fragment_ssl_error_alert_message)
                                fragment.showRetryDialog(string)
                            } else {
                                val message = fragment.getString(
                                    R.string.server_self_sign_certificate_prompt_message,
                                    fragment.binding.serverDetailView.serverNameField.text!!.trim()
                                )
                                val titleText = fragment.getString(R.string.server_self_sign_certificate_prompt_title)
                                DialogUtils.showCustomDialog(fragment.requireContext(), message, titleText, positiveButtonText = fragment.getString(R.string.accept_button_text), onPositiveButtonClicked = LoginFragmentDialogClickListener(fragment, 1), onCancel = LoginDialogCancelListener(fragment, 1))
                            }
                        } else {
                            // Other network error codes go to the same credential error handler as
                            // failures.
                            val message = (result as NetworkError).message
                            fragment.loginCredentialsErrorHandler(message)
                        }
                    }
                    else -> {
                    }
                }
            }
            // Session restore progress: LOADING shows restoreProgressDialog; SUCCESS dismisses it,
            // then continues login if the session was terminated or resumes it otherwise. Null and
            // any other state change nothing.
            1 -> {
                val loadingEvent = p as NetworkState?
                if (loadingEvent != null) {
                    if (loadingEvent == NetworkState.LOADING) {
                        fragment.restoreProgressDialog.show()
                    } else if (loadingEvent == NetworkState.SUCCESS) {
                        // The isShowing check keeps dismiss from acting on a dialog that is not
                        // showing.
                        if (fragment.restoreProgressDialog.isShowing) {
                            fragment.restoreProgressDialog.dismiss()
                        }
                        if (fragment.loginPreferences.isSessionTerminated) {
                            fragment.handleLoginRequest(false)
                        } else {
                            fragment.viewModel.resumeLoginSession()
                        }
                    }
                }
            }
            // Same pattern with progressDialog, but a success always continues with
            // handleLoginRequest(false).
            2 -> {
                val loadingEvent = p as NetworkState?
                if (loadingEvent != null) {
                    if (loadingEvent == NetworkState.LOADING) {
                        fragment.progressDialog.show()
                    } else if (loadingEvent == NetworkState.SUCCESS) {
                        if (fragment.progressDialog.isShowing) {
                            fragment.progressDialog.dismiss()
                        }
                        fragment.handleLoginRequest(false)
                    }
                }
            }
            3 -> {
                // A null list makes the assertion throw; an empty list hides the title, and a
                // non-empty one shows it with a dropdown icon at its end.
                val list = p as List<*>?
                fragment.binding.userLoginView.titleText.visibility = if (list!!.isEmpty()) View.GONE else View.VISIBLE
                if (list.isNotEmpty()) {
                    fragment.binding.userLoginView.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, fragment.resources.getDrawable(R.drawable.ic_dropdown, null), null)
                }
            }
            // While LOADING, the logout button is disabled, the splash progress bar shown and the
            // view flipper hidden; any other state, null included, reverses all three.
            4 -> {
                val state = p as NetworkState?
                fragment.binding.logoutButton.isEnabled = state != NetworkState.LOADING
                fragment.binding.splashProgressBar.visibility = if (state == NetworkState.LOADING) View.VISIBLE else View.GONE
                fragment.binding.loginViewFlipper.visibility = if (state == NetworkState.LOADING) View.GONE else View.VISIBLE
                when (state) {
                    NetworkState.SUCCESS -> {
                        // A null loginListener skips the call, while one of another type makes the
                        // cast to LoginActivity throw.
                        if (fragment.viewModel.samlEnabled) {
                            (fragment.loginListener as LoginActivity?)?.openSamlLogin()
                        } else {
                            (fragment.loginListener as LoginActivity?)?.openLogin()
                        }
                    }
                    NetworkState.NETWORK_ERROR -> {
                        val string = fragment.getString(R.string.general_settings_api_failure_alert_prompt)
                        // Confirming the dialog runs LoginDialogAction with 3.
                        fragment.showConfirmationDialog(string) { LoginDialogAction(fragment, 3)() }
                    }
                    else -> {
                    }
                }
            }
            // Logout progress: LOADING disables the login button and swaps the logout button for
            // its progress bar.
            5 -> {
                val loadingEvent = p as NetworkState?
                fragment.binding.userLoginView.loginButton.isEnabled = loadingEvent != NetworkState.LOADING
                fragment.binding.logoutButton.visibility = if (loadingEvent == NetworkState.LOADING) View.INVISIBLE else View.VISIBLE
                fragment.binding.logoutProgressBar.visibility = if (loadingEvent == NetworkState.LOADING) View.VISIBLE else View.GONE
                when (loadingEvent) {
                    NetworkState.SUCCESS -> {
                        (fragment.loginListener as LoginActivity?)?.apply {
                            // A success starts a new LoginActivity and finishes the current one,
                            // so the back button cannot return to the logged-in screen.
                            val intentToLoginActivity = Intent(this, LoginActivity::class.java)
                            startActivity(intentToLoginActivity)
                            finish()
                        }
                    }
                    NetworkState.NETWORK_ERROR, NetworkState.FAILED -> {
                        // Both error states show the state's message with no negative button, and
                        // cancelling goes to LoginDialogCancelListener 0.
                        DialogUtils.showCustomDialog(fragment.requireContext(), loadingEvent!!.message, hasNegativeButton = false, onCancel = LoginDialogCancelListener(fragment, 0))
                    }
                    else -> {
                    }
                }
            }
            else -> {
                // Force-refresh result: each final state toasts its message when attached, then
                // resets mutebleForceRefreshStatus to NOTHING so the same result is not handled
                // again; NOTHING and null fall into the empty branch.
                val state = p as NetworkState?
                when (state) {
                    NetworkState.SUCCESS -> {
                        if (fragment.context != null) {
                            fragment.context?.showShortToast(state!!.message)
                        }
                        fragment.viewModel.mutebleForceRefreshStatus.setValue(NetworkState.NOTHING)
                    }
                    NetworkState.NETWORK_ERROR -> {
                        if (fragment.context != null) {
                            fragment.context?.showShortToast(state!!.message)
                        }
                        fragment.viewModel.mutebleForceRefreshStatus.setValue(NetworkState.NOTHING)
                        // Only a network error also leaves the screen through onBackPressed, after
                        // the reset.
                        fragment.onBackPressed()
                    }
                    NetworkState.FAILED -> {
                        if (fragment.context != null) {
                            fragment.context?.showShortToast(state!!.message)
                        }
                        fragment.viewModel.mutebleForceRefreshStatus.setValue(NetworkState.NOTHING)
                    }
                    else -> {
                    }
                }
            }
        }
    }
}

// The tracker's check of the server's build number is n1_2's kind 20, given the number stored in the settings.
private fun buildinfo.BuildNumberTracker.trackBuildNumber(buildNumber: String) =
    androidx.lifecycle.n1_2(20, this, buildNumber)(preferences.buildNumberMillis)
