// Stand-in for Google datatransport's SQLiteEventStore cursor lambdas under R8's name: c reads the transport
// contexts (_id, backend_name, priority, extras) into a list.
package fa

import android.database.Cursor

object d_2 {
    @JvmField val c: (Cursor) -> Any? = { cursor ->
        val list = ArrayList<Any?>()
        while (cursor.moveToNext()) {
            list.add(z9.b_2(cursor.getString(1), cursor.getInt(2), cursor.getString(3)))
        }
        list
    }
}
