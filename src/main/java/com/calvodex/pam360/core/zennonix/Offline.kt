/*
 * Two constants naming offline actions: toggling the mode and logging in.
 */
package com.calvodex.pam360.core.zennonix

import androidx.annotation.Keep

@Keep
enum class Offline {
    TOGGLE,
    LOGIN
}
