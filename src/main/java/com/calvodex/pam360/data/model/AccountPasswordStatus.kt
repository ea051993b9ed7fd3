/*
 * Pairs a raw status string with a PasswordStatus; both have defaults, so it can be built with no
 * arguments.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep

@Keep
data class AccountPasswordStatus(
    val raw: String = "",
    val status: PasswordStatus = PasswordStatus.NONE
)
