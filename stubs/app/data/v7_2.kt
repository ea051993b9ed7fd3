// Thin hand-on to Room's DBUtil (androidx.room.util) under the obfuscated name the DAOs call.
package app.data

import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection

object v7_2 {
    @JvmStatic suspend fun <R> e(db: RoomDatabase, isReadOnly: Boolean, inTransaction: Boolean, block: (SQLiteConnection) -> R): R =
        androidx.room.util.performSuspending(db, isReadOnly, inTransaction, block)

    @JvmStatic fun f(db: RoomDatabase, query: androidx.sqlite.db.SupportSQLiteQuery): android.database.Cursor =
        androidx.room.util.query(db, query, false, null)
}
