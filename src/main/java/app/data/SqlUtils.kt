/*
 * Runs a statement that yields no rows by stepping it once and closing it. Also raises
 * SQLException texts such as "Error code: 5, message: busy".
 */
package app.data

import android.database.SQLException
import androidx.sqlite.SQLiteConnection

public fun SQLiteConnection.execNoResult(sql: String) {
    prepare(sql).use { it.step() }
}

fun throwSQLException(errorCode: Int, message: String?): Nothing {
    val sb = StringBuilder()
    sb.append("Error code: ").append(errorCode)
    // A null message leaves just "Error code: 5".
    if (message != null) sb.append(", message: ").append(message)
    throw SQLException(sb.toString())
}
