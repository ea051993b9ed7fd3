/*
 * Holds the password-reset policy settings. Gson maps them by their SerializedName keys, and
 * kotlinx.serialization handles them through PasswordResetSerializer. Decoding builds the object
 * through the internal constructor, which rejects input unless all five elements were seen.
 * Encoding goes through the companion's write method, which writes each property at a fixed
 * element index. The order 0 to 4 must stay the same across the write method, the serializer's
 * descriptor and the five-bit seen mask 0x1f.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import app.model.PasswordResetSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.throwMissingFieldException
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The opt-in is needed because throwMissingFieldException belongs to the internal serialization
 * API.
 */
@OptIn(kotlinx.serialization.InternalSerializationApi::class)
@Keep
@Serializable
data class PasswordReset(
    @SerializedName("enforceTwoAccountsForRemoteLinuxSync") @Expose val enforceTwoAccountsForRemoteLinuxSync: Boolean?,
    @SerializedName("enforceReasonForPasswordChange") @Expose val enforceReasonForPasswordChange: Boolean,
    @SerializedName("allowPasswordResetWithoutTicketId") @Expose val allowPasswordResetWithoutTicketId: Boolean?,
    @SerializedName("serviceAccountRestartIntervalAfterReset") @Expose val serviceAccountRestartIntervalAfterReset: Long?,
    @SerializedName("passwordResetRemoteSync") @Expose val passwordResetRemoteSync: Boolean?
) {
    /** Called by PasswordResetSerializer: bit n of [seen0] is set when element n was read; every element is required. */
    internal constructor(seen0: Int, enforceTwoAccountsForRemoteLinuxSync: Boolean?, enforceReasonForPasswordChange: Boolean, allowPasswordResetWithoutTicketId: Boolean?, serviceAccountRestartIntervalAfterReset: Long?, passwordResetRemoteSync: Boolean?, serializationConstructorMarker: Nothing?) : this(enforceTwoAccountsForRemoteLinuxSync.also { if (0x1f != (seen0 and 0x1f)) throwMissingFieldException(seen0, 0x1f, PasswordResetSerializer.descriptor) }, enforceReasonForPasswordChange, allowPasswordResetWithoutTicketId, serviceAccountRestartIntervalAfterReset, passwordResetRemoteSync)

    companion object {
        // Lets callers reach PasswordResetSerializer through PasswordReset.serializer().
        fun serializer(): KSerializer<PasswordReset> = PasswordResetSerializer

        @JvmStatic
        internal fun `write$Self$model_pmpCnRelease`(self: PasswordReset, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // Each index matches a bit in the seen0 mask, so index 3 is bit 0x08. Input without
            // serviceAccountRestartIntervalAfterReset gives seen0 0x17. Since 0x17 and 0x1f is
            // 0x17, which differs from 0x1f, the constructor throws.
            output.encodeNullableSerializableElement(serialDesc, 0, Boolean.serializer(), self.enforceTwoAccountsForRemoteLinuxSync)
            // enforceReasonForPasswordChange is the only non-null property, so it uses the plain
            // boolean encoder instead of a nullable element.
            output.encodeBooleanElement(serialDesc, 1, self.enforceReasonForPasswordChange)
            output.encodeNullableSerializableElement(serialDesc, 2, Boolean.serializer(), self.allowPasswordResetWithoutTicketId)
            output.encodeNullableSerializableElement(serialDesc, 3, Long.serializer(), self.serviceAccountRestartIntervalAfterReset)
            output.encodeNullableSerializableElement(serialDesc, 4, Boolean.serializer(), self.passwordResetRemoteSync)
        }
    }
}
