/*
 * The same six quick-login methods as SwiftLogin, declared in a different order, so their ordinals
 * differ.
 */
package com.calvodex.pam360.core.zennonix

import androidx.annotation.Keep

@Keep
enum class SwiftLogin_Personal {
    DISABLED,
    FINGERPRINT,
    PIN,
    BIOMETRICS,
    FACE_ID,
    CONFIRM_CREDENTIAL
}
