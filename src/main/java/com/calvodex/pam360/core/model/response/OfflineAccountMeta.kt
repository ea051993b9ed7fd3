/*
 * Holds an offline account's summary: IDs, name, favourite flag, reason and ticket-ID requirement
 * flags, password status, optional auto-logon data, description and TOTP settings.
 */
package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep

/**
 * Only autoLogonStatus and autoLogonList default to null; accountDescription is nullable but must
 * still be passed.
 */
@Keep
data class OfflineAccountMeta(
    val accountId: String, val accountName: String, val isFavourite: Boolean,
    val isReasonRequired: Boolean,
    val isTicketIdReqd: Boolean,
    val isTicketIdReqdAcw: Boolean,
    val isTicketIdReqdMandatory: Boolean, val passwordId: String,
    val passwordStatus: AccountPasswordStatus,
    val autoLogonStatus: String? = null,
    val autoLogonList: List<String>? = null,
    val accountDescription: String?,
    val isTotpConfigured: Boolean,
    val totpValidity: Int
)
