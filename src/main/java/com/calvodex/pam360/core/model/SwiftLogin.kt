/*
 * Enumerates the quick-login choices, with NOTHING first; the companion object is empty.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep

@Keep
enum class SwiftLogin {
    NOTHING,
    BIOMETRICS,
    FINGER_PRINT,
    PIN,
    CONFIRM_CREDENTIALS;

    companion object
}
