package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field defaults to an empty string, so the class also gets a no-argument constructor.
 */
@Keep
data class PasswordRequestInfo(
    @c_2("PASSWDID") @a_2 var passwordId: String = "",
    @c_2("REQUESTEDID") @a_2 var requestedId: String = ""
)
