/*
 * Pairs a password ID with a requested ID, which Gson maps to the PASSWDID and REQUESTEDID keys.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class PasswordRequestInfo(
    @SerializedName("PASSWDID") @Expose var passwordId: String = "",
    @SerializedName("REQUESTEDID") @Expose var requestedId: String = ""
)
