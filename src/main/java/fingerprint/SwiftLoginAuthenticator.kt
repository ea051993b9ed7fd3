/*
 * Starts the secondary-authentication flows that unlock the swift-login secret for either the
 * organization key or the personal key, all through AppInstanceHolder's default instance.
 * authenticate runs the mode the caller names, while validateCredential reads the mode stored for
 * the key tag ("pam_swift_key" or "pam_personal_swift_key"). Each branch pairs the key tag with a
 * request code unique to that mode and key, a dialog class or a title and description, and, for
 * authenticate, the stored passphrase. The Boolean they return says only whether a known mode
 * matched and a call was made. The companion shows the fingerprint-to-biometrics migration dialog,
 * whose OK opens the biometric prompt.
 */
package fingerprint

import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment

import com.calvodex.pam360.core.preferences.PassphrasePreferences
import com.calvodex.pam360.core.preferences.PersonalPreferences
import com.calvodex.pam360.feature.swiftlogin.SwiftLoginCustomPinDialog
import com.calvodex.pmp.R

import app.model.enums.SecondaryAuthMode
import app.support.AppInstanceHolder
import app.ui2.showCustomDialog
import app.paging2.getAvailableSwiftLogins
import app.paging2.getSwiftLoginLabelRes
import app.util.AppUtils
import com.calvodex.pam360.core.model.SwiftLogin

/**
 * The fragment hosts every flow and supplies strings and context, and the two preference stores
 * supply the secrets.
 */
class SwiftLoginAuthenticator(
    private val fragment: Fragment,
    private val personalPreferences: PersonalPreferences,
    private val passphrasePreferences: PassphrasePreferences
) {
    /**
     * true selects the personal passphrase; false selects passphrasePreferences.passphrase.
     */
    private fun getSecretForKey(isPersonalKey: Boolean): String {
        return when (isPersonalKey) {
            true -> personalPreferences.personalPassphrase
            else -> passphrasePreferences.passphrase
        }
    }

    private fun showBiometricPrompt(isPersonalKey: Boolean) {
        // Codes 70071 and 70101 are separate from those of every other mode and from
        // validateCredential's.
        val resultCode = if (!isPersonalKey) 70071 else 70101
        val keyTag = if (!isPersonalKey) "pam_swift_key" else "pam_personal_swift_key"
        val secret = getSecretForKey(isPersonalKey)
        val titleId = if (!isPersonalKey) R.string.swift_login_biometrics_title else R.string.swift_login_biometrics_personal_title
        val title = fragment.getString(titleId)
        val authenticationManager = AppInstanceHolder.getDefaultInstance()
        // The prompt has a cancel button and needs no extra confirmation after a biometric match.
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(title)
            .setNegativeButtonText(fragment.getString(android.R.string.cancel))
            .setConfirmationRequired(false)
            .build()
        // The stored secret is protected with crypto, which the device credential cannot unlock
        if (promptInfo.isDeviceCredentialAllowed) {
            // Thrown before authenticate, so no flow starts and the exception reaches the caller
            // of authenticate or of the migration dialog's OK.
            throw IllegalArgumentException("Device credential not supported with crypto")
        }
        // promptInfo goes by name, and the fourth argument is false here, unlike in
        // validateCredential.
        authenticationManager.authenticate(
            fragment,
            resultCode,
            SecondaryAuthMode.BIOMETRICS,
            false,
            secret,
            keyTag,
            promptInfo = promptInfo
        )
    }

    /**
     * This returns true once a flow has been started and false for any other SecondaryAuthMode. It passes
     * false and the stored secret, while validateCredential passes true and an empty secret.
     */
    fun authenticate(authMode: SecondaryAuthMode, isPersonalKey: Boolean): Boolean {
        // For example, PIN_CODE with isPersonalKey true uses code 7012, tag
        // "pam_personal_swift_key" and the personal passphrase.
        return when (authMode) {
            SecondaryAuthMode.FINGERPRINT -> {
                val resultCode = if (!isPersonalKey) 7007 else 7010
                val keyTag = if (!isPersonalKey) "pam_swift_key" else "pam_personal_swift_key"
                val secret = getSecretForKey(isPersonalKey)
                // Fingerprint shows FingerprintDialogFragment and passes no title or description.
                AppInstanceHolder.getDefaultInstance().authenticate(
                    fragment,
                    resultCode,
                    SecondaryAuthMode.FINGERPRINT,
                    false,
                    secret,
                    keyTag,
                    FingerprintDialogFragment::class.java,
                    null,
                    null
                )
                true
            }
            SecondaryAuthMode.BIOMETRICS -> {
                // May throw IllegalArgumentException before returning true.
                showBiometricPrompt(isPersonalKey)
                true
            }
            SecondaryAuthMode.CONFIRM_CREDENTIALS -> {
                val resultCode = if (!isPersonalKey) 7008 else 7011
                val keyTag = if (!isPersonalKey) "pam_swift_key" else "pam_personal_swift_key"
                val secret = getSecretForKey(isPersonalKey)
                val titleId = if (!isPersonalKey) R.string.swift_login_confirm_credential_title else R.string.swift_login_confirm_credential_personal_title
                val title = fragment.getString(titleId)
                // Confirm-credentials passes no dialog class but a title chosen by key and a
                // shared description.
                AppInstanceHolder.getDefaultInstance().authenticate(
                    fragment,
                    resultCode,
                    SecondaryAuthMode.CONFIRM_CREDENTIALS,
                    false,
                    secret,
                    keyTag,
                    null,
                    title,
                    fragment.getString(R.string.swift_login_confirm_credential_description)
                )
                true
            }
            SecondaryAuthMode.PIN_CODE -> {
                val resultCode = if (!isPersonalKey) 7009 else 7012
                val keyTag = if (!isPersonalKey) "pam_swift_key" else "pam_personal_swift_key"
                val secret = getSecretForKey(isPersonalKey)
                // The PIN flow uses SwiftLoginCustomPinDialog.
                AppInstanceHolder.getDefaultInstance().authenticate(
                    fragment,
                    resultCode,
                    SecondaryAuthMode.PIN_CODE,
                    false,
                    secret,
                    keyTag,
                    SwiftLoginCustomPinDialog::class.java,
                    null,
                    null
                )
                true
            }
            else -> false
        }
    }

    /**
     * Takes the mode from storage rather than a parameter, and uses one code per key for all
     * modes: 7006 for the organization key, 7004 for the personal key.
     */
    fun validateCredential(isPersonalKey: Boolean): Boolean {
        val keyTag = if (!isPersonalKey) "pam_swift_key" else "pam_personal_swift_key"
        val resultCode = if (!isPersonalKey) 7006 else 7004
        // A stored mode outside the four below makes this return false without starting anything.
        val preferredAuthMode = AppInstanceHolder.getDefaultInstance().getAuthMode(keyTag)

        return when (preferredAuthMode) {
            SecondaryAuthMode.FINGERPRINT -> {
                AppInstanceHolder.getDefaultInstance().authenticate(
                    fragment,
                    resultCode,
                    SecondaryAuthMode.FINGERPRINT,
                    true,
                    "",
                    keyTag,
                    FingerprintDialogFragment::class.java,
                    null,
                    null
                )
                true
            }
            SecondaryAuthMode.BIOMETRICS -> {
                val authenticationManager = AppInstanceHolder.getDefaultInstance()
                // Unlike showBiometricPrompt, this title depends on the key and the cancel text
                // comes from the app's own string.
                val promptInfo = BiometricPrompt.PromptInfo.Builder()
                    .setTitle(
                        fragment.getString(
                            if (isPersonalKey) {
                                R.string.swift_login_validate_biometrics_personal_title
                            } else {
                                R.string.swift_login_validate_biometrics_title
                            }
                        )
                    )
                    .setNegativeButtonText(fragment.getString(R.string.common_button_text_cancel))
                    .setConfirmationRequired(false)
                    .build()
                // The stored secret is protected with crypto, which the device credential cannot unlock
                if (promptInfo.isDeviceCredentialAllowed) {
                    throw IllegalArgumentException("Device credential not supported with crypto")
                }
                authenticationManager.authenticate(
                    fragment,
                    resultCode,
                    SecondaryAuthMode.BIOMETRICS,
                    true,
                    "",
                    keyTag,
                    promptInfo = promptInfo
                )
                true
            }
            SecondaryAuthMode.CONFIRM_CREDENTIALS -> {
                // The titles and description here are the validate versions, distinct from those
                // in authenticate.
                AppInstanceHolder.getDefaultInstance().authenticate(
                    fragment,
                    resultCode,
                    SecondaryAuthMode.CONFIRM_CREDENTIALS,
                    true,
                    "",
                    keyTag,
                    null,
                    fragment.getString(
                        if (isPersonalKey) R.string.swift_login_validate_confirm_credential_personal_title
                        else R.string.swift_login_validate_confirm_credential_title
                    ),
                    fragment.getString(R.string.swift_login_validate_confirm_credential_description)
                )
                true
            }
            SecondaryAuthMode.PIN_CODE -> {
                // The PIN dialog class is the same one authenticate uses; only the code, flag and
                // empty secret differ.
                AppInstanceHolder.getDefaultInstance().authenticate(
                    fragment,
                    resultCode,
                    SecondaryAuthMode.PIN_CODE,
                    true,
                    "",
                    keyTag,
                    SwiftLoginCustomPinDialog::class.java,
                    null,
                    null
                )
                true
            }
            else -> false
        }
    }

    /** The screens' own calls: the stored mode for a key, and the migration dialog with their dismiss action. */
    fun authModeKeyTag(isPersonalKey: Boolean): SecondaryAuthMode = Companion.authModeKeyTag(isPersonalKey)

    /**
     * A new swift-login choice in settings: a real mode starts its set-up flow (true); any other
     * (no mode) starts nothing (false), and the settings screen then deletes the key.
     */
    fun disableSwiftLogin(authMode: SecondaryAuthMode, isPersonalKey: Boolean): Boolean = authenticate(authMode, isPersonalKey)

    /** The chooser of the device's swift-login modes for the personal passphrase; the fragment takes the choice (request code "401"). */
    fun showSwiftLoginOptions(fragment: Fragment) = AppUtils.showSpinnerBottomSheet(
        fragment.childFragmentManager, fragment.getString(R.string.spinner_swift_login_personal_title),
        SwiftLogin.getAvailableSwiftLogins().map { fragment.getString(it.getSwiftLoginLabelRes()) }, -1, "401",
        fragment.getString(R.string.spinner_swift_login_personal_info)
    )

    /**
     * The instance form always targets the organization key. By default dismissing reruns
     * authenticate with that key's stored mode, which starts nothing when no known mode is stored.
     */
    fun showFingerprintMigrationDialog(onDialogAction: (() -> Unit)? = null, onDismiss: () -> Any? = { authenticate(authModeKeyTag(false), false) }) =
        Companion.showFingerprintMigrationDialog(this, false, onDialogAction, onDismiss)

    companion object {
        // The default onDismiss captures isPersonalKey, so it restarts the flow for the same key
        // the dialog was shown for.
        fun showFingerprintMigrationDialog(
            swiftLoginAuthenticator: SwiftLoginAuthenticator,
            isPersonalKey: Boolean = false,
            onDialogAction: (() -> Unit)? = null,
            onDismiss: () -> Any? = {
                swiftLoginAuthenticator.authenticate(authModeKeyTag(isPersonalKey), isPersonalKey)
            }
        ) {
            // requireContext throws if the fragment is not attached.
            val context = swiftLoginAuthenticator.fragment.requireContext()
            // Cancellable, so back or an outside tap runs onDismiss. OK opens the biometric prompt
            // first and only then calls onDialogAction.
            showCustomDialog(
                context,
                title = context.getString(R.string.swift_login_finger_print_disabled_prompt_title),
                message = context.getString(R.string.swift_login_finger_print_to_biometrics_migration_message),
                cancellable = true,
                positiveButtonText = context.getString(R.string.common_button_text_ok),
                onPositiveClick = { _, _ -> swiftLoginAuthenticator.showBiometricPrompt(isPersonalKey); onDialogAction?.invoke() },
                onDismiss = { onDismiss() }
            )
        }

        /**
         * This returns the SecondaryAuthMode stored for the chosen key tag, not a tag.
         */
        fun authModeKeyTag(isPersonalKey: Boolean): SecondaryAuthMode {
            // Looks up the stored mode by the same tag strings the flows pass as keyTag.
            return AppInstanceHolder.getDefaultInstance().getAuthMode(
                if (isPersonalKey) "pam_personal_swift_key" else "pam_swift_key"
            )
        }
    }
}
