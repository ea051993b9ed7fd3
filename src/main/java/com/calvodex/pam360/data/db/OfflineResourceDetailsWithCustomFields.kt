/*
 * Pairs one OfflineResourceDetail with its list of OfflineResourceCustomFieldDetail entries, which
 * may be empty.
 */
package com.calvodex.pam360.data.db

import androidx.annotation.Keep

@Keep
data class OfflineResourceDetailsWithCustomFields(
    val resourceDetails: OfflineResourceDetail,
    val customFields: List<OfflineResourceCustomFieldDetail>
)
