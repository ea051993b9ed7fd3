package com.calvodex.pam360.util

import androidx.annotation.Keep

object TotpUtil {

    @Keep
    enum class Algorithm {
        SHA1, SHA256, SHA512;

        companion object

        /**
         * Maps each value to its standard JCA Mac name, for example SHA256 to HmacSHA256.
         */
        fun getCrypto(): String = when (this) {
            SHA1 -> "HmacSHA1"
            SHA256 -> "HmacSHA256"
            SHA512 -> "HmacSHA512"
        }
    }

}
