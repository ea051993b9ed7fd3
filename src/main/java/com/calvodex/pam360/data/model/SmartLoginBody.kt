/*
 * Gson-mapped object that carries a single qrToken string and has no kotlinx.serialization
 * annotation.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class SmartLoginBody(
    @Expose
    @SerializedName("qrToken")
    val qrToken: String
)
