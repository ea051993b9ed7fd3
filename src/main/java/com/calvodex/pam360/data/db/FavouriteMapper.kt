/*
 * Room entity linking a resource id to an account id; only the generated id is the key, so
 * duplicate pairs are possible.
 */
package com.calvodex.pam360.data.db

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = TABLE_FAVOURITES)
data class FavouriteMapper(
    val resourceId : String,
    val accountId : String
) {
    /**
     * Zero marks an unsaved row, so Room assigns a new key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id = 0
}
