/*
 * Holds password reset settings, readable both by Gson through the SerializedName keys and by
 * kotlinx.serialization through @Serializable.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import kotlinx.serialization.Serializable

/**
 * Every field except enforceReasonForPasswordChange is nullable, so callers must handle null for
 * those flags and for the restart interval.
 */
@Keep
@Serializable
data class PasswordReset(
    @Expose @SerializedName("enforceTwoAccountsForRemoteLinuxSync")
    val enforceTwoAccountsForRemoteLinuxSync: Boolean?,
    @Expose @SerializedName("enforceReasonForPasswordChange")
    val enforceReasonForPasswordChange: Boolean,
    @Expose @SerializedName("allowPasswordResetWithoutTicketId")
    val allowPasswordResetWithoutTicketId: Boolean?,
    @Expose @SerializedName("serviceAccountRestartIntervalAfterReset")
    val serviceAccountRestartIntervalAfterReset: Long?,
    @Expose @SerializedName("passwordResetRemoteSync")
    val passwordResetRemoteSync: Boolean?
)
