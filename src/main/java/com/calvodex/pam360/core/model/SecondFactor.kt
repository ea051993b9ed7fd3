/*
 * Lists the second-factor authentication methods as an enum that Gson maps from JSON by the string
 * in each @SerializedName.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class SecondFactor(name: String) {
    /**
     * Each annotation string equals its constant's name, so Gson reads and writes the same text as
     * Enum.name; Gson's enum adapter turns an unmatched JSON string into null.
     */
    @SerializedName("PHONE_AUTH")
    PHONE_AUTH("PHONE_AUTH"),

    @SerializedName("EMAILPASSWORD_AUTH")
    EMAILPASSWORD_AUTH("EMAILPASSWORD_AUTH"),

    @SerializedName("SMSPASSWORD_AUTH")
    SMSPASSWORD_AUTH("SMSPASSWORD_AUTH"),

    @SerializedName("RSA_AUTH")
    RSA_AUTH("RSA_AUTH"),

    @SerializedName("GOOGLE_AUTH")
    GOOGLE_AUTH("GOOGLE_AUTH"),

    @SerializedName("YUBIKEY_AUTH")
    YUBIKEY_AUTH("YUBIKEY_AUTH"),

    @SerializedName("MICROSOFT_AUTH")
    MICROSOFT_AUTH("MICROSOFT_AUTH"),

    @SerializedName("OKTAVERIFY_AUTH")
    OKTAVERIFY_AUTH("OKTAVERIFY_AUTH"),

    @SerializedName("VASCO_AUTH")
    VASCO_AUTH("VASCO_AUTH"),

    @SerializedName("DUO_AUTH")
    DUO_AUTH("DUO_AUTH"),

    @SerializedName("ONE_AUTH")
    ONE_AUTH("ONE_AUTH"),

    @SerializedName("ORACLE_AUTH")
    ORACLE_AUTH("ORACLE_AUTH")
}
