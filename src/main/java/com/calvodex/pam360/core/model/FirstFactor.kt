package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

@Keep
enum class FirstFactor(name: String) {
    /**
     * Each annotation string and constructor argument repeats the constant's name exactly, so keep
     * all three matching.
     */
    @c_2("LOCAL") LOCAL("LOCAL"),
    @c_2("AD") AD("AD"),
    @c_2("LDAP") LDAP("LDAP"),
    @c_2("RADIUS") RADIUS("RADIUS"),
    @c_2("AZUREAD") AZUREAD("AZUREAD"),
}
