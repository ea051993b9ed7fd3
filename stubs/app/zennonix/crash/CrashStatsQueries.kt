// Stand-in for the vendor SDK core's Room query bodies over the crash and non-fatal tables of the SDK's schema
// (the core's generated DAOs can't be had): a count, or the (deviceRowId, userRowId, firstAttemptTimestamp)
// groups the sync sends together.
package app.zennonix.crash

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.query
import java.util.concurrent.Callable

/** One group of stored records: its device row, user row and first attempt. */
data class StatsGroup(val deviceRowId: Int, val userRowId: Int, val firstAttemptTimestamp: Long)

private fun read(db: RoomDatabase, sql: RoomSQLiteQuery, count: Boolean): Any? = query(db, sql, false, null).use { c ->
    try {
        if (count) (if (c.moveToFirst()) c.getInt(0) else 0)
        else ArrayList<StatsGroup>().apply { while (c.moveToNext()) add(StatsGroup(c.getInt(0), c.getInt(1), c.getLong(2))) }
    } finally {
        sql.release()
    }
}

class CrashStatsQuery(private val dao: analytics.CrashStatDao, private val sql: RoomSQLiteQuery, private val mode: Int) : Callable<Any?> {
    override fun call(): Any? = read(dao.database, sql, mode == 3)
}

internal class NonFatalStatsQuery(private val dao: NonFatalStatDao, private val sql: RoomSQLiteQuery, private val mode: Int) : Callable<Any?> {
    override fun call(): Any? = read(dao.database, sql, mode == 3)
}
