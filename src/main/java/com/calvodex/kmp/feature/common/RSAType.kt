/*
 * Maps each RSA signature variant to its lowercase SSH algorithm name string.
 */
package com.calvodex.kmp.feature.common

import androidx.annotation.Keep

@Keep
enum class RSAType(val type: String)
{
    SSH_RSA("ssh-rsa"),
    RSA_SHA2_256("rsa-sha2-256"),
    RSA_SHA2_512("rsa-sha2-512");
}
