package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import ne.a_2
import ne.c_2

@Keep
data class AccountPassword(@a_2 @c_2("PASSWORD") val password: String)
