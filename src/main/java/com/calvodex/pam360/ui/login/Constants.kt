package com.calvodex.pam360.ui.login

/** Keys of the results that the login screen's dialogs hand back. */
object Constants {
    /** Set to true in the privacy-policy consent result when the user accepted. */
    const val BUNDLE_KEY_PRIVACY_POLICY_CONSENT_RESULT = "bundle_key_privacy_policy_consent_result"
}
