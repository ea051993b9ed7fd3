/*
 * Runs one prepared raw query on a SQLiteConnection and returns either an Int count or a list of
 * OfflineResourceMeta, so callers must cast the Any? result to match the constructor they used.
 * The RoomSQLiteQuery binds its arguments onto the statement before any row is read. use closes
 * the statement on every path, including when a missing-column error is thrown.
 */
package app.accounts.query

import com.calvodex.pam360.core.model.response.OfflineResourceMeta
import androidx.room.util.getColumnIndex
import androidx.room.RoomSQLiteQuery
import session.OptionalModuleUtils
import androidx.sqlite.SQLiteConnection

/**
 * Runs a raw query: mode 0 reads a single count, mode 1 reads resource metadata rows.
 */
class ConnectionMetaQuery : (SQLiteConnection) -> Any? {
    val sql: String
    val block: RoomSQLiteQuery
    val mode: Int
    /**
     * Choosing this constructor fixes mode at 0, the count path; the three-argument constructor
     * fixes it at 1.
     */
    constructor(sql: String, block: RoomSQLiteQuery) {
        mode = 0
        this.sql = sql
        this.block = block
    }
    constructor(sql: String, block: RoomSQLiteQuery, dao: OfflineDao) {
        mode = 1
        this.sql = sql
        this.block = block
    }
    override fun invoke(connection: SQLiteConnection): Any? = when (mode) {
        0 -> {
        connection.prepare(sql).use { statement ->
            block.bindTo(statement)
            // Long.toInt keeps only the low 32 bits, so a count of 4294967297 would come back as
            // 1. When step reports no row, the result is 0.
            if (statement.step()) statement.getLong(0).toInt() else 0
        }
    }
        else -> {
        connection.prepare(sql).use { statement ->
            block.bindTo(statement)
            // getColumnIndex gives -1 for an absent column instead of throwing, and the checks sit
            // inside the loop, so a result with no rows returns an empty list even when a column
            // is missing.
            val idIndex = getColumnIndex(statement, "ID")
            val nameIndex = getColumnIndex(statement, "NAME")
            val descriptionIndex = getColumnIndex(statement, "DESCRIPTION")
            val typeIndex = getColumnIndex(statement, "TYPE")
            val list = ArrayList<OfflineResourceMeta>()
            while (statement.step()) {
                if (idIndex == -1) {
                    throw IllegalStateException("Missing column 'ID' for a NON-NULL value, column not found in result.")
                }
                val id = statement.getText(idIndex)
                if (nameIndex == -1) {
                    throw IllegalStateException("Missing column 'NAME' for a NON-NULL value, column not found in result.")
                }
                val name = statement.getText(nameIndex)
                if (descriptionIndex == -1) {
                    throw IllegalStateException("Missing column 'DESCRIPTION' for a NON-NULL value, column not found in result.")
                }
                val description = statement.getText(descriptionIndex)
                if (typeIndex == -1) {
                    throw IllegalStateException("Missing column 'TYPE' for a NON-NULL value, column not found in result.")
                }
                val type = statement.getText(typeIndex)
                // Rows are appended in the order the query returns them, with no sorting or
                // de-duplication here.
                list.add(
                    OfflineResourceMeta(
                        id,
                        name,
                        description,
                        OptionalModuleUtils.resourceTypeOf(type)
                    )
                )
            }
            list
        }
    }
}
}
