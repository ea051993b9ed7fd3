/*
 * Two constants recording whether screenshots are disabled or enabled; DISABLED has ordinal zero.
 */
package com.calvodex.pam360.core.zennonix

import androidx.annotation.Keep

@Keep
enum class Screenshot {
    DISABLED,
    ENABLED
}
