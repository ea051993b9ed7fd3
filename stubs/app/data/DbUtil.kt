// Thin hand-on to Room's DBUtil (androidx.room.util) under the name the app's DAO code calls:
// every member hands the call on to the Room function it names (argument order as the callers give it).
package app.data

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.db.SupportSQLiteQuery

object DbUtil {
    @JvmStatic suspend fun <R> performSuspending(db: RoomDatabase, isReadOnly: Boolean, inTransaction: Boolean, block: (SQLiteConnection) -> R): R =
        androidx.room.util.performSuspending(db, isReadOnly, inTransaction, block)

    @JvmStatic suspend fun <R> withTransaction(db: RoomDatabase, isReadOnly: Boolean, inTransaction: Boolean, block: (SQLiteConnection) -> R): R =
        androidx.room.util.performSuspending(db, isReadOnly, inTransaction, block)

    @JvmStatic suspend fun <R> runInTransaction(db: RoomDatabase, readOnly: Boolean, suspending: Boolean, operation: (SQLiteConnection) -> R): R =
        androidx.room.util.performSuspending(db, readOnly, suspending, operation)

    @JvmStatic suspend fun <R> runOnDatabase(db: RoomDatabase, block: suspend () -> R): R =
        androidx.room.util.performInTransactionSuspending(db, block)

    @JvmStatic suspend fun <R> performInTransactionSuspending(block: suspend () -> R, db: RoomDatabase): R =
        androidx.room.util.performInTransactionSuspending(db, block)

    @JvmStatic fun query(db: RoomDatabase, query: SupportSQLiteQuery): Cursor = androidx.room.util.query(db, query, false, null)
}
