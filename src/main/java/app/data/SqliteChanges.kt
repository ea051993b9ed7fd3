package app.data

import androidx.sqlite.SQLiteConnection

/**
 * Number of rows changed by the most recent INSERT/UPDATE/DELETE on this
 * connection.
 */
public fun countChanges(connection: SQLiteConnection): Int {
    // Stepping once is enough because changes() yields exactly one row.
    val n = connection.prepare("SELECT changes()").use {
        it.step()
        it.getLong(0)
    }
    // The Long count is narrowed to Int.
    return n.toInt()
}
