/*
 * Lists the quick-login methods, each with a string resource for its label.
 */
package com.calvodex.pam360.util

import androidx.annotation.Keep

import com.calvodex.pmp.R

@Keep
enum class SwiftLogin(val displayNameRes: Int) {
    /**
     * NOTHING takes its label from a settings hint string rather than a swift_login string.
     */
    NOTHING(R.string.settings_fragment_security_swift_login_hint),
    BIOMETRICS(R.string.swift_login_biometrics),
    FINGER_PRINT(R.string.swift_login_finger_print),
    PIN(R.string.swift_login_pin),
    CONFIRM_CREDENTIALS(R.string.swift_login_confirm_credential)
}
