/*
 * Request body naming a password policy, sent as the single JSON key POLICY.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class PasswordGeneratorRequestBody(
    @SerializedName("POLICY") @Expose val policyName: String
)
