/*
 * Wraps a QR token, which Gson writes under the JSON key qrToken.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class SmartLoginBody(
    @SerializedName("qrToken")
    @Expose
    val qrToken: String
)
