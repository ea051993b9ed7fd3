/*
 * Holds one custom field of a resource: its type, column, label and secured value.
 */
package com.calvodex.pam360.data.db

import androidx.annotation.Keep
import com.calvodex.pam360.data.model.CustomFieldType

@Keep
data class OfflineResourceCustomFieldDetail(
    val resourceId: String,
    val fieldType: CustomFieldType,
    val columnName: String,
    val fieldLabel: String,
    val secureData: SecureData
) {
    /**
     * Not part of data-class equality; stays zero until assigned.
     */
    var id: Int = 0
}
