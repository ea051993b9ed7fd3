// Stand-in for the vendor SDK core's Room query body over the engagement table (the core's generated DAO can't
// be had): mode 3 reads a count, mode 1 the first row.
package engagement

import analytics.EngagementStatsDao
import androidx.room.RoomSQLiteQuery
import androidx.room.util.query
import app.zennonix.EngagementStatsRow
import java.util.concurrent.Callable

class EngagementStatsQuery(private val dao: EngagementStatsDao, private val sql: RoomSQLiteQuery, private val mode: Int) : Callable<Any?> {
    override fun call(): Any? = query(dao.database, sql, false, null).use { c ->
        try {
            when {
                !c.moveToFirst() -> null
                mode == 3 -> c.getInt(0)
                else -> EngagementStatsRow.read(c)
            }
        } finally {
            sql.release()
        }
    }
}
