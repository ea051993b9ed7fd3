/*
 * Carries a password and a policy string, serialized by Gson under the keys given in
 * @SerializedName.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class PasswordValidatorRequestBody(
    @Expose @SerializedName("password") val password: String,
    @Expose @SerializedName("passwordPolicy") val passwordPolicy: String,
)
