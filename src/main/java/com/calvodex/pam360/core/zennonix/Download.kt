/*
 * Six constants naming download categories; ordinals follow declaration order.
 */
package com.calvodex.pam360.core.zennonix

import androidx.annotation.Keep

@Keep
enum class Download {
    PERSONAL,
    FAVOURITE,
    RESOURSE_GROUPS,
    RECENTS,
    WINDOWS,
    SSH
}
