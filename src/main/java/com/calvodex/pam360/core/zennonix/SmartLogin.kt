/*
 * Two constants marking smart-login states: scanning and logged in.
 */
package com.calvodex.pam360.core.zennonix

import androidx.annotation.Keep

@Keep
enum class SmartLogin {
    SCAN,
    LOGGED_IN
}
