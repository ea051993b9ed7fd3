/*
 * A JSON body that pairs a password with a password policy string, with both fields marked Expose
 * for Gson under their SerializedName keys.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class PasswordValidatorRequestBody(

    @field:Expose
    @SerializedName("password")
    val password: String,
    @field:Expose
    @SerializedName("passwordPolicy")
    val passwordPolicy: String
)
