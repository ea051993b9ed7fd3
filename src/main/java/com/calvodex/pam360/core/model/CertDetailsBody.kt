/*
 * Single-field Gson model that maps certName to the common_name JSON key.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class CertDetailsBody(    @field:Expose
@field:SerializedName("common_name")
val certName: String)
