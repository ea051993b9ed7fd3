/*
 * Holds one custom field of a resource, with its value kept as SecureData.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep

@Keep
data class OfflineResourceCustomFieldDetail(
    val resourceId: String,
    val fieldType: CustomFieldType,
    val columnName: String,
    val fieldLabel: String,
    val secureData: SecureData
){
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    var id = 0
}
