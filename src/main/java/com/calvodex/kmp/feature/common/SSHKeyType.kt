/*
 * Pairs each SSH key type with an identifier string and a display label, and the label is mutable.
 */
package com.calvodex.kmp.feature.common

import androidx.annotation.Keep

@Keep
enum class SSHKeyType(val keyType: String,var displayName: String)
{
    RSA("ssh-rsa","RSA"),
    DSA("ssh-dss","DSA"),
    ECDSA("ecdsa","ECDSA"),
    ED25519("ed25519","ED25519");
}
