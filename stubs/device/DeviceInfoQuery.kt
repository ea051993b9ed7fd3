// Stand-in for the vendor SDK core's Room query body over the device table (the core's generated DAO can't be
// had): the first row's first column (the device's uuid), or null.
package device

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.query
import java.util.concurrent.Callable

class DeviceInfoQuery(private val db: RoomDatabase, private val sql: RoomSQLiteQuery, private val mode: Int) : Callable<String?> {
    constructor(dao: analytics.DeviceInfoDao, sql: RoomSQLiteQuery, mode: Int) : this(analytics.SdkStatsDatabase.instance, sql, mode)

    override fun call(): String? = query(db, sql, false, null).use { c ->
        try {
            if (c.moveToFirst() && !c.isNull(0)) c.getString(0) else null
        } finally {
            sql.release()
        }
    }
}
