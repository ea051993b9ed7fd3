/*
 * Four constants telling configured one-time codes from generated ones, personal or not.
 */
package com.calvodex.pam360.core.zennonix

import androidx.annotation.Keep

@Keep
enum class TOTP {
    PERSONAL_CONFIGURED,
    PERSONAL_GENERATED,
    GENERATED,
    CONFIGURED
}
