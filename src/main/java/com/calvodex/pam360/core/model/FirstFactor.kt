/*
 * First-factor kinds that Gson reads and writes by exactly their constant names, such as "LDAP".
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class FirstFactor(name: String) {
    @SerializedName("LOCAL") LOCAL("LOCAL"),
    @SerializedName("AD") AD("AD"),
    @SerializedName("LDAP") LDAP("LDAP"),
    @SerializedName("RADIUS") RADIUS("RADIUS"),
    @SerializedName("AZUREAD") AZUREAD("AZUREAD"),
}
