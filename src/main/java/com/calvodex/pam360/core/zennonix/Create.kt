/*
 * Two constants naming the kinds of certificate item that can be created.
 */
package com.calvodex.pam360.core.zennonix

import androidx.annotation.Keep

@Keep
enum class Create {
    CSR,
    SSL_CERTIFICATE
}
