/*
 * Holds one account's details for offline use; resourceId is the only field that can be reassigned
 * after construction.
 */
package com.calvodex.pam360.data.db

import androidx.annotation.Keep
import com.calvodex.pam360.data.model.AccountPasswordStatus

/**
 * Kept from shrinking; both auto-logon fields default to null and may be omitted.
 */
@Keep
data class OfflineAccountDetail(
    var resourceId: String,
    val accountId: String,
    val accountName: String,
    val passwordStatus: AccountPasswordStatus,
    val lastAccessedTime: String,
    val isTicketIdReqdAcw: Boolean,
    val description: String,
    val lastModifiedTime: String,
    val isTicketIdReqdMandatory: Boolean,
    val isTicketIdReqd: Boolean,
    val isReasonRequired: Boolean,
    val passwordId: String,
    val isFavourite: Boolean,
    val autoLogonStatus: String? = null,
    val autoLogonList: List<String>? = null,
)
