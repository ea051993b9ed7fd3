package app.login2

import android.content.res.Configuration
import android.view.View
import androidx.lifecycle.MutableLiveData
import app.auth.binding.ServerSetupBindingBase
import app.paging2.containsNonAscii
import com.calvodex.pam360.core.model.ServerResponse
import com.calvodex.pam360.core.model.response.ServerDetailsResponse
import com.calvodex.pmp.R
import imageloaders.ImageLoaders
import imagerequests.ImageRequestBuilder
import app.model.IdleEvent
import java.io.File

class LoginFieldValidator(
    val binding: ServerSetupBindingBase,
    val fragment: LoginFragment,
    val index: Int
) : () -> Unit {
    override fun invoke() {
        when (index) {
            0 -> {
                val binding = binding
                val fragment = fragment
                binding.run {
                    serverNameLayout.isErrorEnabled = false
                    serverNameField.apply {
                        if (!text.toString().startsWith("https://")) {
                            setText("https://")
                            setSelection(text.toString().length)
                        }
                    }
                    // The comparison uses the trimmed text; an unchanged URL leaves all state
                    // alone.
                    if (serverNameField.text!!.trim().toString() != fragment.serverPreferences.serverUrl) {
                        val serverDetailJob = fragment.viewModel.serverDetailJob
                        // Only a job still running is cancelled.
                        if (serverDetailJob.isActive && !serverDetailJob.isCompleted) {
                            serverDetailJob.cancel(null)
                        }
                        (fragment.viewModel.loginResult as MutableLiveData<ServerResponse<ServerDetailsResponse>>).value =
                            IdleEvent()
                        // The fingerprint and self-signed trust belong to the previous server, so
                        // they are cleared together with the cached server URL.
                        fragment.networkUtil.apply {
                            preferences.trustedServerFingerprint = ""
                            preferences.hasUserTrustedSelfSignedServer = false
                            serverUrl = ""
                        }
                        // MSP support is set back to true for the newly entered server.
                        fragment.serverPreferences.isMSPSupported = true
                        // The flag is cleared before loading, so this block runs at most once per
                        // fragment.
                        if (fragment.isFirstResume) {
                            fragment.isFirstResume = false
                            val logoDir = fragment.fileUtil.getLogoDirectory()
                            val appLogo = File(logoDir, "app_logo_1.png")
                            // A downloaded logo file takes precedence; the bundled drawable is
                            // loaded only when that file is missing.
                            if (!appLogo.exists()) {
                                val logoView = fragment.binding.logo
                                val isMSP =
                                    fragment.serverPreferences.isMspServerConfirmed
                                // Night mode and the confirmed MSP flag pick one of four
                                // drawables; for example, night mode with MSP confirmed uses
                                // login_logo_msp_night.
                                val logoId = if (fragment.requireContext().resources.configuration.uiMode and
                                    Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
                                ) {
                                    if (isMSP) R.drawable.login_logo_msp_night else R.drawable.login_logo_night
                                } else {
                                    if (isMSP) R.drawable.login_logo_msp else R.drawable.login_logo
                                }
                                val imgLoader = ImageLoaders.imageLoader(logoView.context)
                                val req = ImageRequestBuilder(logoView.context)
                                req.data = logoId
                                req.target(logoView)
                                imgLoader.enqueue(req.build())
                            }
                        }
                        // The organization row is hidden, and the login service API is fetched
                        // again from its provider.
                        organizationLayout.visibility = View.GONE
                        fragment.viewModel.loginServiceApi =
                            fragment.viewModel.loginService.get()
                    }
                }
            }

            else -> {
                val f = fragment
                val b = binding
                val input = b.organizationField
                val btn = b.saveButton
                val inputLayout = b.organizationLayout
                // Trimmed input with a non-ASCII character shows the error and disables saving;
                // otherwise the error is removed and saving is allowed.
                if (containsNonAscii(input.text!!.trim().toString())) {
                    inputLayout.isErrorEnabled = true
                    inputLayout.error =
                        f.getString(R.string.login_fragment_org_name_non_ascii_chars_not_supported_message)
                    btn.isEnabled = false
                } else {
                    inputLayout.isErrorEnabled = false
                    btn.isEnabled = true
                }
            }
        }
    }
}
