package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Read by both Gson and kotlinx.serialization. The non-null fields have no defaults, so
 * kotlinx.serialization rejects a payload that lacks them. The last field's wire key is spelled
 * differently from its property name and must keep the server's spelling.
 */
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
    /**
     * Left empty so that extension members can be declared on PasswordRetrieval.Companion.
     */
    companion object
}
