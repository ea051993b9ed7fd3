/*
 * Bundles one offline resource's detail record with its custom-field details as a single value.
 */
package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import com.calvodex.pam360.core.model.OfflineResourceCustomFieldDetail
import com.calvodex.pam360.core.model.OfflineResourceDetail

@Keep
data class OfflineResourceDetailsWithCustomFields(
    val resourceDetails: OfflineResourceDetail,
    val customFields: List<OfflineResourceCustomFieldDetail>
)
