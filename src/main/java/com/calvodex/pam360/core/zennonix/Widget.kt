/*
 * Two constants naming the features that a widget is tied to.
 */
package com.calvodex.pam360.core.zennonix

import androidx.annotation.Keep

@Keep
enum class Widget {
    SMART_LOGIN,
    ACCESS_REQUEST
}
