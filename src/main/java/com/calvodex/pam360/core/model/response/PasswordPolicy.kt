/*
 * Gson model of one password policy, read from the POLICYNAME and DEFAULTPOLICY keys.
 */
package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every field is var, so a parsed policy can be changed in place.
 */
@Keep
data class PasswordPolicy(
    @Expose
    @SerializedName("POLICYNAME")
    var policyName: String,
    @Expose
    @SerializedName("DEFAULTPOLICY")
    var defaultPolicy: Boolean,
    @Expose
    @SerializedName("")
    var policyId: String
)
