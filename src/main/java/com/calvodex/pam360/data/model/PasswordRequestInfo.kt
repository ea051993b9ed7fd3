/*
 * Pairs a password ID with a requested ID; both are mutable strings that default to empty.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import i6.a_2
import i6.c_2

@Keep
data class PasswordRequestInfo(
    @c_2("PASSWDID") @a_2 var passwordId: String = "",
    @c_2("REQUESTEDID") @a_2 var requestedId: String = "",
)
