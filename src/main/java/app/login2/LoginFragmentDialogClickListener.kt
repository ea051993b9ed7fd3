/*
 * Handles clicks on login dialogs, branching on the _id fixed at construction. Ids 0 to 3 reset
 * the loading state, trust the server and retry, retry alone, or leave the splash for the server
 * detail step. Any other id switches to offline mode using the last logged-in organization and
 * reports a resolved login to the host activity.
 */
package app.login2

import android.content.DialogInterface
import android.view.View
import androidx.lifecycle.viewModelScope
import app.data.AuditScheduler.scheduleAudit
import com.calvodex.pam360.ui.login.LoginActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.login.LoginScreen

class LoginFragmentDialogClickListener(
        val fragment: LoginFragment,
        val _id: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (_id) {
            0 -> {
                fragment.viewModel.run {
                    // Launched on Dispatchers.IO in viewModelScope, so the reset runs off the main
                    // thread and is cancelled if the view model is cleared.
                    viewModelScope.launch(Dispatchers.IO) {
                        resetLoadingStateAndEmitEvent(true)
                    }
                }
            }
            1 -> {
                // trust the fingerprint of the self-signed server certificate and retry
                fragment.networkUtil.run {
                    // The value cached on networkUtil is saved as the trusted fingerprint and then
                    // emptied, so this one confirmation uses it up.
                    this.loginPreferences.trustedServerFingerprint = this.cachedServerUrl
                    this.loginPreferences.hasUserTrustedSelfSignedServer = true
                    this.cachedServerUrl = ""
                }
                fragment.viewModel.run {
                    // loginServiceApi is reassigned from loginService before the refetch, after
                    // the trust preferences above have been written.
                    this.loginServiceApi = this.loginService.get()
                    // The URL is the saved server URL when one is set, otherwise the trimmed
                    // server name field; the !! throws if that field's text is null.
                    this.fetchServerDetails(
                        if (fragment.serverPreferences.isServerSet) fragment.serverPreferences.serverUrl
                        else fragment.binding.serverDetailView.serverNameField.text!!.trim().toString()
                    )
                }
            }
            2 -> {
                fragment.viewModel.run {
                    this.fetchServerDetails(
                        if (fragment.serverPreferences.isServerSet) fragment.serverPreferences.serverUrl
                        else fragment.binding.serverDetailView.serverNameField.text!!.trim().toString()
                    )
                }
            }
            3 -> {
                fragment.run {
                    this.binding.run {
                        splashProgressBar.visibility = View.GONE
                        loginViewFlipper.visibility = View.VISIBLE
                    }
                    this.setLoginStep(LoginScreen.SERVER_DETAIL)
                }
            }
            else -> {
                //to turn on the offline mode in the app.
                fragment.requireContext().run {
                    scheduleAudit(this)
                }
                fragment.personalPreferences.isPassphraseValidatedForThisSession=false
                fragment.personalPreferences.isSwiftLoginEnablePromptShown = false
                fragment.settingsPreferences.offlineMode = true
                fragment.organizationPreferences.run {
                    this.orgName = this.loggedInOrgName
                    this.orgId = this.loggedInOrgId
                    this.orgUrlName = this.loggedInOrgUrlName
                }
                fragment.viewModel.run {
                    this.gsonUtil.run {
                        this.userLanguage = loginPreferences.userLanguage
                    }
                }
                // loginListener is cast to LoginActivity, so a non-null listener of another type
                // throws ClassCastException instead of being skipped.
                fragment.loginListener?.run {
                    (fragment.loginListener as LoginActivity?)?.run {
                        this.onSuccessfulLoginResolved()
                    }
                }
            }
        }
    }
}
