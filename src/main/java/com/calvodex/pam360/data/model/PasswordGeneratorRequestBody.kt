/*
 * Holds one policy name, which Gson writes out under the JSON key POLICY.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class PasswordGeneratorRequestBody(
    @Expose @SerializedName("POLICY")
    val policyName: String
)
