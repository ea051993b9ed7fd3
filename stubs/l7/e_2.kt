// androidx.room's RoomSQLiteQuery.acquire and CoroutinesRoom.execute under R8's names (the vendor SDK's DAO code
// calls them so: e_2.a(argCount, sql), e_2.a.i(db, signal, callable), e_2.a.k(db, inTransaction, callable)).
package l7

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import java.util.concurrent.Callable

class e_2 {
    companion object a {
        operator fun invoke(argCount: Int, sql: String): RoomSQLiteQuery = RoomSQLiteQuery.acquire(sql, argCount)

        suspend fun <R> i(db: RoomDatabase, signal: CancellationSignal, callable: Callable<R>): R =
            CoroutinesRoom.execute(db, false, signal, callable)

        suspend fun <R> k(db: RoomDatabase, inTransaction: Boolean, callable: Callable<R>): R =
            CoroutinesRoom.execute(db, inTransaction, callable)
    }
}
