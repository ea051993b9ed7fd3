/*
 * Reads a one-field JSON reply and keeps its "CSR_ID" value as a string.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class CSRCreationResponse(
    @Expose @SerializedName("CSR_ID") val csrID: String
)
