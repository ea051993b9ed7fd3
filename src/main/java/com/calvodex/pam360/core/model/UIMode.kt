/*
 * Four display mode choices; the empty companion lets extensions attach to UIMode.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep

@Keep
enum class UIMode {
    LIGHT,
    NIGHT,
    BATTERY,
    SYSTEM;

    companion object
}
