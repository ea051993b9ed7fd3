/*
 * Holds password retrieval settings that can be read in two ways: Gson maps each field by its
 * SerializedName key, and kotlinx.serialization uses PasswordRetrievalSerializer. When decoding,
 * the serializer passes a seen0 bitmask to the internal constructor. That constructor calls
 * throwMissingFieldException unless all 13 element bits are set, so every field must be present,
 * even the nullable ones, though those may carry null. When encoding, write$Self writes the 13
 * elements by index in declaration order, and those indices must match the descriptor and the bit
 * positions in the mask.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable
import app.model.PasswordRetrievalSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * The opt-in is required because throwMissingFieldException belongs to the internal serialization
 * API.
 */
@OptIn(kotlinx.serialization.InternalSerializationApi::class)
@Keep
@Serializable
data class PasswordRetrieval(
    @field:Expose
    @SerializedName("disableConsoleChat")
    val disableConsoleChat: Boolean?,
    @field:Expose
    @SerializedName("passwordDisplayTimeout")
    val passwordDisplayTimeout: Long,
    @field:Expose
    @SerializedName("enforcePasswordRetrievalReason")
    val enforcePasswordRetrievalReason: Boolean,
    @field:Expose
    @SerializedName("collapsePasswordExplorerTreeView")
    val collapsePasswordExplorerTreeView: Boolean?,
    @field:Expose
    @SerializedName("allowAdminToManipulateGlobalTree")
    val allowAdminToManipulateGlobalTree: Boolean?,
    @field:Expose
    @SerializedName("allowAutoLogonUrlConfResType")
    val allowAutoLogonUrlConfResType: Boolean,
    @field:Expose
    @SerializedName("clipboardTimeout")
    val clipboardTimeout: Int,
    @field:Expose
    @SerializedName("maxApprovalAdminCount")
    val maxApprovalAdminCount: Int?,
    @field:Expose
    @SerializedName("displayPasswordHistory")
    val displayPasswordHistory: Boolean?,
    @field:Expose
    @SerializedName("passwordRetrievalWithoutTicketId")
    val passwordRetrievalWithoutTicketId: Boolean?,
    @field:Expose
    @SerializedName("downloadPrivateKey")
    val downloadPrivateKey: Boolean?,
    @field:Expose
    @SerializedName("allowPasswordPlainTextView")
    val allowPasswordPlainTextView: Boolean?,
    @field:Expose
    @SerializedName("enableUnsharedGroupsVisiblilty")
    val enableUnsharedGroupsVisibility: Boolean?
) {
    /** Called by PasswordRetrievalSerializer: bit n of [seen0] is set when element n was read; every element is required. */
    internal constructor(seen0: Int, disableConsoleChat: Boolean?, passwordDisplayTimeout: Long, enforcePasswordRetrievalReason: Boolean, collapsePasswordExplorerTreeView: Boolean?, allowAdminToManipulateGlobalTree: Boolean?, allowAutoLogonUrlConfResType: Boolean, clipboardTimeout: Int, maxApprovalAdminCount: Int?, displayPasswordHistory: Boolean?, passwordRetrievalWithoutTicketId: Boolean?, downloadPrivateKey: Boolean?, allowPasswordPlainTextView: Boolean?, enableUnsharedGroupsVisibility: Boolean?, serializationConstructorMarker: Nothing?) : this(disableConsoleChat.also { if (0x1fff != (seen0 and 0x1fff)) throwMissingFieldException(seen0, 0x1fff, PasswordRetrievalSerializer.descriptor) }, passwordDisplayTimeout, enforcePasswordRetrievalReason, collapsePasswordExplorerTreeView, allowAdminToManipulateGlobalTree, allowAutoLogonUrlConfResType, clipboardTimeout, maxApprovalAdminCount, displayPasswordHistory, passwordRetrievalWithoutTicketId, downloadPrivateKey, allowPasswordPlainTextView, enableUnsharedGroupsVisibility)

    companion object {
        // Returns the shared PasswordRetrievalSerializer object instead of building a new
        // serializer on each call.
        fun serializer(): KSerializer<PasswordRetrieval> = PasswordRetrievalSerializer

        // Writes every element, including nulls: nullable Boolean and Int fields go through
        // encodeNullableSerializableElement with the matching built-in serializer, while the
        // non-null Long, Boolean and Int fields use the primitive element encoders.
        @JvmStatic
        internal fun `write$Self$model_pmpCnRelease`(self: PasswordRetrieval, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // Index n here corresponds to bit n of the decode mask: 0x1fff is 8191, bits 0 to 12.
            // A payload missing element 12 gives seen0 0x0fff, whose masked value differs from
            // 0x1fff, so decoding fails.
            output.encodeNullableSerializableElement(serialDesc, 0, Boolean.serializer(), self.disableConsoleChat)
            // passwordDisplayTimeout is encoded as a Long, while clipboardTimeout at index 6 is an
            // Int; the descriptor's element kinds must match these encoder calls.
            output.encodeLongElement(serialDesc, 1, self.passwordDisplayTimeout)
            output.encodeBooleanElement(serialDesc, 2, self.enforcePasswordRetrievalReason)
            output.encodeNullableSerializableElement(serialDesc, 3, Boolean.serializer(), self.collapsePasswordExplorerTreeView)
            output.encodeNullableSerializableElement(serialDesc, 4, Boolean.serializer(), self.allowAdminToManipulateGlobalTree)
            output.encodeBooleanElement(serialDesc, 5, self.allowAutoLogonUrlConfResType)
            output.encodeIntElement(serialDesc, 6, self.clipboardTimeout)
            output.encodeNullableSerializableElement(serialDesc, 7, Int.serializer(), self.maxApprovalAdminCount)
            output.encodeNullableSerializableElement(serialDesc, 8, Boolean.serializer(), self.displayPasswordHistory)
            output.encodeNullableSerializableElement(serialDesc, 9, Boolean.serializer(), self.passwordRetrievalWithoutTicketId)
            output.encodeNullableSerializableElement(serialDesc, 10, Boolean.serializer(), self.downloadPrivateKey)
            output.encodeNullableSerializableElement(serialDesc, 11, Boolean.serializer(), self.allowPasswordPlainTextView)
            // Index 12 is the last element, so adding a property needs a new index here and a
            // wider mask than 0x1fff.
            output.encodeNullableSerializableElement(serialDesc, 12, Boolean.serializer(), self.enableUnsharedGroupsVisibility)
        }
    }
}
