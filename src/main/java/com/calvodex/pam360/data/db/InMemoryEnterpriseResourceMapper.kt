/*
 * Room row holding one enterprise resource id; the inherited resourceId is its key.
 */
package com.calvodex.pam360.data.db

import androidx.annotation.Keep
import androidx.room.Entity

@Keep
@Entity(tableName = TABLE_IN_MEMORY_ENTERPRISE_RESOURCES)
data class InMemoryEnterpriseResourceMapper(
    val resId : String
) : InMemoryResourceMapper(resId)
