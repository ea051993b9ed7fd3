/*
 * Response holding the identifier that Gson reads from the CSR_ID key.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class CSRCreationResponse(
    @Expose @SerializedName("CSR_ID") val csrID: String
)
