package com.calvodex.pam360.util

import androidx.annotation.Keep

object TotpUtil {

    @Keep
    enum class Algorithm {
        SHA1, SHA256, SHA512;

        companion object {
            /** Reads the server's TOTP_ALGORITHM value in any case; an unknown or empty value is SHA1. */
            fun parse(value: String?): Algorithm =
                entries.firstOrNull { it.name.equals(value?.trim(), ignoreCase = true) } ?: SHA1
        }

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
