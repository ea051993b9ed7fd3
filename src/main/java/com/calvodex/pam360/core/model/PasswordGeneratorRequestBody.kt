package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Kept through shrinking. The property name differs from its "POLICY" key.
 */
@Keep
data class PasswordGeneratorRequestBody(
    @c_2("POLICY") @a_2 val policyName: String
)
