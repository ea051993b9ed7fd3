/*
 * Lists the two keystore formats, JKS and PKCS12, by type string.
 */
package com.calvodex.pam360.util

import androidx.annotation.Keep

@Keep
enum class KeyStoreType(val type: String) {
    JKS("JKS"), PKCS12("PKCS12")
}
