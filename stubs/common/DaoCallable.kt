// Stand-in for the vendor SDK core's Room query body over the push-notification stats (the core's generated DAO
// can't be had): every row the query gives, each as a JSON object of its columns.
package common

import androidx.room.RoomSQLiteQuery
import androidx.room.util.query
import java.util.concurrent.Callable
import org.json.JSONObject

class DaoCallable(private val kind: Int, private val dao: analytics.PNStatsDao, private val sql: RoomSQLiteQuery) : Callable<List<JSONObject>> {
    override fun call(): List<JSONObject> = query(dao.database, sql, false, null).use { c ->
        try {
            ArrayList<JSONObject>().apply {
                while (c.moveToNext()) add(JSONObject().apply { for (i in 0 until c.columnCount) put(c.getColumnName(i), c.getLong(i)) })
            }
        } finally {
            sql.release()
        }
    }
}
