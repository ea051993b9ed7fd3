package com.calvodex.pam360.data.db

import androidx.annotation.Keep
import com.calvodex.pam360.data.model.AccountPasswordStatus

/**
 *
 * Holds metadata of accounts that have passwords stored locally
 * Non-Sensitive data
 * */
@Keep
data class OfflineAccountMeta(
    val accountId: String,
    val accountName: String,
    val isFavourite: Boolean,
    val isReasonRequired: Boolean,
    val isTicketIdReqd: Boolean,
    val isTicketIdReqdAcw: Boolean,
    val isTicketIdReqdMandatory: Boolean,
    val passwordId: String,
    val passwordStatus: AccountPasswordStatus,
    val autoLogonStatus: String? = null,
    val autoLogonList: List<String>? = null,
)
