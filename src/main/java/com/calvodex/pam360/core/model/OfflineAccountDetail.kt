/*
 * Holds one account's details as a plain value object, with resourceId the only property that can
 * be reassigned after construction.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.calvodex.pam360.core.model.response.AccountPasswordStatus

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
    val isTotpConfigured: Boolean = false,
    val totpValidity : Int = 0
)
