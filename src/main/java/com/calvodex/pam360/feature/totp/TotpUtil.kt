package com.calvodex.pam360.feature.totp

object TotpUtil {

    enum class Algorithm {
        SHA1, SHA256, SHA512;

        companion object {
            /** Reads the server's TOTP_ALGORITHM value in any case; an unknown or empty value is SHA1. */
            fun parse(value: String?): Algorithm =
                entries.firstOrNull { it.name.equals(value?.trim(), ignoreCase = true) } ?: SHA1
        }
    }
}
