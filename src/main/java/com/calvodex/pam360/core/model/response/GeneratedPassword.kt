package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * viewTag is a mutable constructor property, so equals and hashCode include it.
 */
@Keep
data class GeneratedPassword(@a_2 @c_2("PASSWORD") val generatedPassword: String, var viewTag: String? = null)
