// Stand-in for androidx.sqlite's execSQL extension (R8 moved it to this name); hands on to it.
package app.sql

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

object SqlExec {
    fun execute(connection: SQLiteConnection, sql: String) = connection.execSQL(sql)
}
