/*
 * Binds an array of Kotlin values to a statement's parameters, picking the bind call from each
 * value's runtime type. A null array binds nothing.
 */
package app.data.binding

import androidx.sqlite.SQLiteStatement

public fun bindArgs(statement: SQLiteStatement, bindArgs: Array<Any?>?) {
    bindArgs?.forEachIndexed { index: Int, arg: Any? ->
        val position = index + 1
        // Float is widened to double, and Int, Short and Byte to long. Boolean is stored as 1 or
        // 0.
        when (arg) {
            null -> statement.bindNull(position)
            is ByteArray -> statement.bindBlob(position, arg)
            is Float -> statement.bindDouble(position, arg.toDouble())
            is Double -> statement.bindDouble(position, arg)
            is Long -> statement.bindLong(position, arg)
            is Int -> statement.bindLong(position, arg.toLong())
            is Short -> statement.bindLong(position, arg.toLong())
            is Byte -> statement.bindLong(position, arg.toLong())
            is String -> statement.bindText(position, arg)
            is Boolean -> statement.bindLong(position, if (arg) 1L else 0L)
            else -> {
                // Any other type, for example a List, stops binding at that position; values
                // before it stay bound.
                throw IllegalArgumentException(
                    "Cannot bind $arg at index $position " +
                            "Supported types: Null, ByteArray, Float, Double, Long, Int, " +
                            "Short, Byte, String"
                )
            }
        }
    }
}
