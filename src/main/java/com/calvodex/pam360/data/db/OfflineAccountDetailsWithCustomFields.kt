/*
 * Pairs one offline account's details with its list of custom fields.
 */
package com.calvodex.pam360.data.db

import androidx.annotation.Keep

@Keep
data class OfflineAccountDetailsWithCustomFields(
    val accountDetails: OfflineAccountDetail,
    val customFields: List<OfflineAccountCustomFieldDetail>
)
