/*
 * Room row holding one advanced-search resource id; the inherited resourceId is its key.
 */
package com.calvodex.pam360.data.db

import androidx.annotation.Keep
import androidx.room.Entity

@Keep
@Entity(tableName = TABLE_IN_MEMORY_ADVANCED_SEARCH_RESOURCES)
data class InMemoryAdvancedSearchResourceMapper(
    val resId : String
) : InMemoryResourceMapper(resId)
