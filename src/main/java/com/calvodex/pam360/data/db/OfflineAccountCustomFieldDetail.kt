/*
 * Room entity storing one custom field of an account: its type, column name, label and SecureData
 * value. Many rows may share an accountId because only the generated id is the key.
 */
package com.calvodex.pam360.data.db

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.calvodex.pam360.data.model.CustomFieldType

@Keep
@Entity(tableName = TABLE_OFFLINE_ACCOUNTS_CUST_FIELD_DETAIL)
data class OfflineAccountCustomFieldDetail(
    val accountId : String,
    val fieldType : CustomFieldType,
    val columnName : String,
    val fieldLabel : String,
    val secureData : SecureData
) {
    /**
     * Zero marks an unsaved row, so Room assigns a new key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id = 0
}
