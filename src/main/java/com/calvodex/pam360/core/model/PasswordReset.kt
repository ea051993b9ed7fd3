package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * No field has a default, so every key must be present when deserializing; only
 * enforceReasonForPasswordChange rejects null.
 */
@Keep
@Serializable
data class PasswordReset(
    @c_2("enforceTwoAccountsForRemoteLinuxSync") @a_2 val enforceTwoAccountsForRemoteLinuxSync: Boolean?,
    @c_2("enforceReasonForPasswordChange") @a_2 val enforceReasonForPasswordChange: Boolean,
    @c_2("allowPasswordResetWithoutTicketId") @a_2 val allowPasswordResetWithoutTicketId: Boolean?,
    @c_2("serviceAccountRestartIntervalAfterReset") @a_2 val serviceAccountRestartIntervalAfterReset: Long?,
    @c_2("passwordResetRemoteSync") @a_2 val passwordResetRemoteSync: Boolean?
)
