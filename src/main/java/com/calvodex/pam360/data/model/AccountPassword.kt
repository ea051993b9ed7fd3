/*
 * Response model holding one password string, which Gson reads from the JSON key PASSWORD.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class AccountPassword(

    @SerializedName("PASSWORD")
    @Expose
    val password: String
)
