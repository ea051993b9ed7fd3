package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * The key common_name is independent of the property name certName.
 */
@Keep
data class CertDetailsBody(    @field:a_2
@field:c_2("common_name")
val certName: String)
