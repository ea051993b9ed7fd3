/*
 * Describes each key algorithm with its allowed key sizes and signature hash names; the sizes are
 * text and listed largest first.
 */
package com.calvodex.kmp.feature.create

import androidx.annotation.Keep

@Keep
enum class KeyAlgorithm(val keyAlg: String,val keySizes: List<String>,val signAlg: List<String>)
{
    RSA("RSA",listOf("4096","2048","1024"),listOf("SHA256","SHA384","SHA512")),
    DSA("DSA", listOf("1024", "512"),listOf("SHA1")),
    EC("EC",listOf("256","224"),listOf("SHA256","SHA384","SHA512"))
}
