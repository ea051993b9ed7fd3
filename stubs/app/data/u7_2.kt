// Thin hand-on to Room's CursorUtil (androidx.room.util) under the obfuscated name the DAOs call.
package app.data

import android.database.Cursor

object u7_2 {
    @JvmStatic fun a(c: Cursor, name: String): Int = androidx.room.util.getColumnIndexOrThrow(c, name)
}
