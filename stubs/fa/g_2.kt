// Stand-in for Google datatransport's SQLiteEventStore under R8's names: v its clock (e = time), x its config
// (d = event cleanup age), h() the database, z = tryWithCursor.
package fa

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

abstract class g_2 {
    abstract val v: Clock
    abstract val x: Config
    abstract fun h(): SQLiteDatabase

    fun interface Clock {
        fun e(): Long
    }

    interface Config {
        val d: Long
    }

    companion object {
        fun z(cursor: Cursor, function: (Cursor) -> Any?): Any? = cursor.use { function(it) }
    }
}
