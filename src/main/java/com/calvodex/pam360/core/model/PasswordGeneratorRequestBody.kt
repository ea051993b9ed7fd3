package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import ne.a_2
import ne.c_2

/**
 * Kept through shrinking. The property name differs from its "POLICY" key.
 */
@Keep
data class PasswordGeneratorRequestBody(
    @c_2("POLICY") @a_2 val policyName: String
)
