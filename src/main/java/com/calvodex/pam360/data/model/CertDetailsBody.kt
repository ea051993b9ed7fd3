/*
 * Wraps a certificate common name that Gson writes as a JSON object with the single key
 * common_name.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class CertDetailsBody(
                        @Expose
                        @SerializedName("common_name")
                        val certName: String
)
