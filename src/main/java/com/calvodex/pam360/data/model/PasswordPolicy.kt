/*
 * Maps one policy entry from JSON through Gson, giving its name and whether it is the default.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * All fields are var, so callers can change them after parsing.
 */
@Keep
data class PasswordPolicy(
    @Expose @SerializedName("POLICYNAME")
    var policyName: String,
    @Expose @SerializedName("DEFAULTPOLICY")
    var defaultPolicy: Boolean,
    @Expose @SerializedName("")
    var policyId: String
)
