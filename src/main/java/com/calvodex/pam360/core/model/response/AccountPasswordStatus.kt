/*
 * Pairs a raw string with a PasswordStatus, defaulting to an empty string and NONE.
 */
package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import com.calvodex.pam360.core.model.PasswordStatus

@Keep
data class AccountPasswordStatus(val raw: String = "", val status: PasswordStatus = PasswordStatus.NONE)
