/*
 * Reacts to a swift-login choice. With actionId 0 the choice is compared against the mode read
 * with authModeKeyTag(true), and other ids compare against authModeKeyTag(false). Nulls are
 * ignored. Picking the mode already in use only calls clearLiveDataValue on the view model's login
 * or logout LiveData. Otherwise a compare-and-set on the view model's in-progress flag lets one
 * change proceed and ignores further choices while the flag stays true.
 */
package app.ui3

import android.content.Intent
import androidx.lifecycle.Observer
import app.paging2.clearLiveDataValue
import app.paging2.toSecondaryAuthMode
import app.paging2.toSwiftLogin
import com.calvodex.pam360.core.model.SwiftLogin
import com.calvodex.pam360.feature.personal.PersonalActivity
import fingerprint.SwiftLoginAuthenticator

class SwiftLoginObserver(private val fragment: SettingsFragment, private val viewModel: SessionViewModel, private val actionId: Int): Observer<SwiftLogin?> {

    override fun onChanged(value: SwiftLogin?) {
        when(actionId) {
            0 -> with(fragment) {
                if (value != null) {
                    if (SwiftLoginAuthenticator.authModeKeyTag(true).toSwiftLogin() == value)
                        viewModel.loginLiveData.clearLiveDataValue()
                    else if (viewModel.loginInProgress.compareAndSet(false, true)) {
                        // If the passphrase is already validated this session, the mode changes at
                        // once. Otherwise PersonalActivity validates the passphrase first, and
                        // request code 7005 identifies that result.
                        if (personalPreferences.isPassphraseValidatedForThisSession)
                            disableSwiftLogin(value.toSecondaryAuthMode(), true)
                        else
                            startActivityForResult(Intent(requireContext(), PersonalActivity::class.java).putExtra("validate_passphrase", true), 7005, null)
                    }
                }
            }
            else -> with(fragment) {
                if (value != null) {
                    if (SwiftLoginAuthenticator.authModeKeyTag(false).toSwiftLogin() == value)
                        viewModel.logoutLiveData.clearLiveDataValue()
                    else if (viewModel.logoutInProgress.compareAndSet(false, true))
                        disableSwiftLogin(value.toSecondaryAuthMode(), false)
                }
            }
        }
    }
}
