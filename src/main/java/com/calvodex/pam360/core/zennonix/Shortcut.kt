/*
 * Three constants naming the features reachable through a shortcut.
 */
package com.calvodex.pam360.core.zennonix

import androidx.annotation.Keep

@Keep
enum class Shortcut {
    SMART_LOGIN,
    ACCESS_REQUEST,
    ADVANCE_SEARCH
}
