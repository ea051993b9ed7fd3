/*
 * Room row holding one resource-group resource id; the inherited resourceId is its key.
 */
package com.calvodex.pam360.data.db

import androidx.annotation.Keep
import androidx.room.Entity

@Keep
@Entity(tableName = TABLE_IN_MEMORY_RESOURCE_GROUP_RESOURCES)
data class InMemoryResourceGroupResourceMapper(
    val resId : String
) : InMemoryResourceMapper(resId)
