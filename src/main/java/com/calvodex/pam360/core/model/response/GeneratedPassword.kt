package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import ne.a_2
import ne.c_2

/**
 * viewTag is a mutable constructor property, so equals and hashCode include it.
 */
@Keep
data class GeneratedPassword(@a_2 @c_2("PASSWORD") val generatedPassword: String, var viewTag: String? = null)
