/*
 * Runs one fixed piece of work chosen by the integer kind and returns its result as Any?, leaving
 * the caller to cast it. Kinds 0 to 9 treat the argument as a SQLiteConnection and either count
 * the rows of one table or delete all of its rows. Kinds 10 to 17 treat it as a Paging and return
 * one of its properties, and any other kind treats it as a CallbackHolder. An argument of the
 * wrong type for its kind fails with ClassCastException.
 */
package app.accounts.query

import androidx.sqlite.SQLiteConnection
import app.callback.CallbackHolder
import app.paging2.Paging

/**
 * Connection blocks for count and delete statements on the offline tables, plus
 * [Paging] accessors and a callback trigger, selected by [kind].
 */
class MaintenanceQuery(val kind: Int) : (Any?) -> Any? {

    /**
     * Each statement is prepared, stepped and closed in finally within the same call, so nothing
     * is held between invocations.
     */
    override fun invoke(connection: Any?): Any? = when (kind) {

        // Count kinds 0, 1, 2, 4, 6 and 7 return an Int: the single COUNT row is read as a Long
        // and narrowed, or 0 is returned if step finds no row.
        0 -> run {
            val stmt = (connection as SQLiteConnection).prepare(
                "SELECT COUNT(ACCOUNTID) FROM advanced_search_personal_accounts",
            )
            try {
                val result =
                    if (stmt.step()) stmt.getLong(0).toInt()
                    else 0
                result
            } finally {
                stmt.close()
            }
        }

        1 -> run {
            val stmt = (connection as SQLiteConnection).prepare("SELECT COUNT(CATEGORYID) FROM personal_categories")
            try {
                val result =
                    if (stmt.step()) stmt.getLong(0).toInt()
                    else 0
                result
            } finally {
                stmt.close()
            }
        }

        2 -> run {
            val stmt = (connection as SQLiteConnection).prepare("SELECT COUNT(ACCOUNTID) FROM personal_accounts")
            try {
                val result =
                    if (stmt.step()) stmt.getLong(0).toInt()
                    else 0
                result
            } finally {
                stmt.close()
            }
        }

        // Delete kinds 3, 5, 8 and 9 step once to run the DELETE and return Unit; kind 3 empties
        // personal_accounts, while 5, 8 and 9 each empty one in-memory mapper table.
        3 -> {
            val stmt = (connection as SQLiteConnection).prepare("DELETE FROM personal_accounts")
            try {
                stmt.step()
                Unit
            } finally {
                stmt.close()
            }
        }

        4 -> run {
            val stmt = (connection as SQLiteConnection).prepare("SELECT COUNT(RESOURCE_ID) FROM in_memory_advanced_search_resource_mapper")
            try {
                val result =
                    if (stmt.step()) stmt.getLong(0).toInt()
                    else 0
                result
            } finally {
                stmt.close()
            }
        }

        5 -> {
            val stmt = (connection as SQLiteConnection).prepare("DELETE FROM in_memory_resource_group_resource_mapper")
            try {
                stmt.step()
                Unit
            } finally {
                stmt.close()
            }
        }

        6 -> run {
            val stmt = (connection as SQLiteConnection).prepare("SELECT COUNT(RESOURCE_ID) FROM in_memory_enterprise_resource_mapper")
            try {
                val result =
                    if (stmt.step()) stmt.getLong(0).toInt()
                    else 0
                result
            } finally {
                stmt.close()
            }
        }

        7 -> run {
            val stmt = (connection as SQLiteConnection).prepare("SELECT COUNT(RESOURCE_ID) FROM in_memory_resource_group_resource_mapper")
            try {
                val result =
                    if (stmt.step()) stmt.getLong(0).toInt()
                    else 0
                result
            } finally {
                stmt.close()
            }
        }

        8 -> {
            val stmt = (connection as SQLiteConnection).prepare("DELETE FROM in_memory_advanced_search_resource_mapper")
            try {
                stmt.step()
                Unit
            } finally {
                stmt.close()
            }
        }

        9 -> {
            val stmt = (connection as SQLiteConnection).prepare("DELETE FROM in_memory_enterprise_resource_mapper")
            try {
                stmt.step()
                Unit
            } finally {
                stmt.close()
            }
        }

        // Kinds 10 to 17 read the same four properties twice over: 10 and 14 give pagedList, 11
        // and 16 networkState, 12 and 15 refreshState, and 13 and 17 hasReachedEnd.
        10 -> (connection as Paging<*>).pagedList

        11 -> (connection as Paging<*>).networkState

        12 -> (connection as Paging<*>).refreshState

        13 -> (connection as Paging<*>).hasReachedEnd

        14 -> (connection as Paging<*>).pagedList

        15 -> (connection as Paging<*>).refreshState

        16 -> (connection as Paging<*>).networkState

        17 -> (connection as Paging<*>).hasReachedEnd

        else -> {
            // Reached by every kind above 17 and by any negative kind; a null action is skipped,
            // and Unit is returned either way.
            val action = (connection as CallbackHolder).action
            action?.invoke()
            Unit
        }
    }
}
