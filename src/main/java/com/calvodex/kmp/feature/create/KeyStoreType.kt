/*
 * Lists the two keystore formats, each with its type name string.
 */
package com.calvodex.kmp.feature.create

import androidx.annotation.Keep

@Keep
enum class KeyStoreType(val type: String)
{
    JKS("JKS"),
    PKCS12("PKCS12")
}
