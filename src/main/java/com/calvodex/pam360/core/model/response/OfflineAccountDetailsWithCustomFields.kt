/*
 * Bundles one offline account's detail record with its list of custom-field details, so both
 * travel together as one value.
 */
package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import com.calvodex.pam360.core.model.OfflineAccountCustomFieldDetail
import com.calvodex.pam360.core.model.OfflineAccountDetail

@Keep
data class OfflineAccountDetailsWithCustomFields(
    val accountDetails: OfflineAccountDetail,
    val customFields: List<OfflineAccountCustomFieldDetail>,
)
