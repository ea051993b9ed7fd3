/*
 * Wraps the list of password policies that Gson reads from the JSON key POLICIES.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class PasswordPoliciesList(
    @Expose @SerializedName("POLICIES") val policies: List<PasswordPolicy>
)
