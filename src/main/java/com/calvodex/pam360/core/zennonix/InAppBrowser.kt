/*
 * Two constants telling a personal context from an enterprise one for the in-app browser.
 */
package com.calvodex.pam360.core.zennonix

import androidx.annotation.Keep

@Keep
enum class InAppBrowser {
    PERSONAL,
    ENTERPRISE
}
