/*
 * Pairs a RoomDatabase with a single RowAdapter created with kind 14.
 */
package app.accounts.query

import androidx.room.RoomDatabase
import app.workspec.RowAdapter

class OfflineQueries(val database: RoomDatabase) {
    val insertAdapter: RowAdapter = RowAdapter(14)
}
