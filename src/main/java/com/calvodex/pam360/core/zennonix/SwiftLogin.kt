/*
 * Six constants naming quick-login methods; DISABLED comes first, with ordinal zero.
 */
package com.calvodex.pam360.core.zennonix

import androidx.annotation.Keep

@Keep
enum class SwiftLogin {
    DISABLED,
    PIN,
    FINGERPRINT,
    BIOMETRICS,
    CONFIRM_CREDENTIAL,
    FACE_ID
}
