// Thin hand-on to Room's SQLiteStatementUtil (androidx.room.util) under the obfuscated name the DAOs
// call: c = getColumnIndex (-1 when missing), d = getColumnIndexOrThrow.
package app.data

import androidx.sqlite.SQLiteStatement

object z7_2 {
    @JvmStatic fun c(statement: SQLiteStatement, name: String): Int = androidx.room.util.getColumnIndex(statement, name)
    @JvmStatic fun d(statement: SQLiteStatement, name: String): Int = androidx.room.util.getColumnIndexOrThrow(statement, name)
}
