/*
 * Finds a column's position in a prepared statement's result by comparing names. Lookups return -1
 * when nothing matches, except getColumnIndexOrThrow, which throws.
 */
package app.data

import androidx.sqlite.SQLiteStatement

/**
 * For example, "id" also matches a column named "`id`".
 */
public fun SQLiteStatement.findColumnIndex(name: String): Int {
    // Test the exact name first, then the backtick-quoted name.
    var index = indexOfColumnName(name)
    if (index >= 0) {
        return index
    }

    index = indexOfColumnName("`$name`")
    return if (index >= 0) {
        index
    } else -1
}

/**
 * Linear scan that returns the first exact, case-sensitive match.
 */
public fun SQLiteStatement.indexOfColumnName(name: String): Int {
    val columnCount = getColumnCount()

    (0 until columnCount).forEach {
        if (name == getColumnName(it)) {
            return it
        }
    }
    return -1
}

object SQLiteStatementUtil {
@JvmStatic public fun columnIndexOf(stmt: SQLiteStatement, name: String): Int = stmt.findColumnIndex(name)

@JvmStatic public fun getColumnIndexOrThrow(stmt: SQLiteStatement, name: String): Int {
    val result = stmt.findColumnIndex(name)
    if (result >= 0) {
        return result
    }

    // The message lists every column the statement returns.
    throw IllegalArgumentException(
        "Column '$name' does not exist. Available columns: " +
                "[${(0 until stmt.getColumnCount()).map { stmt.getColumnName(it) }.joinToString()}]"
    )
}
}
