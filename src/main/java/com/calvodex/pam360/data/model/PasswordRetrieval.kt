/*
 * Holds the password-retrieval settings read from JSON, with each Kotlin property bound to a JSON
 * key by its @SerializedName for Gson. The type is also @Serializable, so kotlinx.serialization
 * can decode it too, matching on property names because it ignores Gson annotations.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class PasswordRetrieval(
    @Expose @SerializedName("disableConsoleChat") val disableConsoleChat: Boolean?,
    @Expose @SerializedName("passwordDisplayTimeout") val passwordDisplayTimeout: Long,
    @Expose @SerializedName("enforcePasswordRetrievalReason") val enforcePasswordRetrievalReason: Boolean,
    @Expose @SerializedName("collapsePasswordExplorerTreeView") val collapsePasswordExplorerTreeView: Boolean?,
    @Expose @SerializedName("allowAdminToManipulateGlobalTree") val allowAdminToManipulateGlobalTree: Boolean?,
    @Expose @SerializedName("allowAutoLogonUrlConfResType") val allowAutoLogonUrlConfResType: Boolean,
    @Expose @SerializedName("clipboardTimeout") val clipboardTimeout: Int,
    @Expose @SerializedName("maxApprovalAdminCount") val maxApprovalAdminCount: Int?,
    @Expose @SerializedName("displayPasswordHistory") val displayPasswordHistory: Boolean?,
    @Expose @SerializedName("passwordRetrievalWithoutTicketId") val passwordRetrievalWithoutTicketId: Boolean?,
    @Expose @SerializedName("downloadPrivateKey") val downloadPrivateKey: Boolean?,
    @Expose @SerializedName("allowPasswordPlainTextView") val allowPasswordPlainTextView: Boolean?,
    @Expose @SerializedName("enableUnsharedGroupsVisiblilty") val enableUnsharedGroupsVisibility: Boolean?

)
