/*
 * Updates one personal account row per call. createQuery picks the statement by kind, and bind
 * fills the six SET values from either entity type, then the two key columns of the WHERE clause.
 * c only forwards to handle.
 */
package app.workspec

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.calvodex.pam360.core.model.response.AdvancedSearchPersonalAccountDetails
import com.calvodex.pam360.core.model.response.PersonalAccountDetails

/**
 * The in-memory DAO's update adapters: kind 1 updates a personal_accounts row, kind 2 an
 * advanced_search_personal_accounts row, matched by their primary key.
 */
class AutoIncrementAdapter(val kind: Int) : EntityDeleteOrUpdateAdapter<Any>() {
    fun c(connection: SQLiteConnection, entity: Any): Int = handle(connection, entity)

    /**
     * The two statements name their key columns in opposite order, so bind swaps what it puts at
     * indices 7 and 8.
     */
    override fun createQuery(): String = when (kind) {
        1 -> "UPDATE OR ABORT `personal_accounts` SET `CATEGORYID` = ?,`ACCOUNTID` = ?,`ACCOUNTISFAVOURITE` = ?,`ACCOUNTTAGS` = ?,`ACCOUNTRAW` = ?,`ACCOUNTSORTFIELD` = ? WHERE `ACCOUNTID` = ? AND `CATEGORYID` = ?"
        else -> "UPDATE OR ABORT `advanced_search_personal_accounts` SET `CATEGORYID` = ?,`ACCOUNTID` = ?,`ACCOUNTISFAVOURITE` = ?,`ACCOUNTTAGS` = ?,`ACCOUNTRAW` = ?,`ACCOUNTSORTFIELD` = ? WHERE `CATEGORYID` = ? AND `ACCOUNTID` = ?"
    }

    override fun bind(statement: SQLiteStatement, entity: Any) {
        val row = if (entity is PersonalAccountDetails) with(entity) { listOf(categoryId, id, isFavourite, tags, raw, sortField) }
            else with(entity as AdvancedSearchPersonalAccountDetails) { listOf(categoryId, id, isFavourite, tags, raw, sortField) }
        // Indices 1 to 6 follow the SET list; booleans bind as booleans, and every other value is
        // cast to String.
        row.forEachIndexed { i, v -> if (v is Boolean) statement.bindBoolean(i + 1, v) else statement.bindText(i + 1, v as String) }
        // row[1] is the account id and row[0] the category id, put in the order of each
        // statement's WHERE clause.
        if (kind == 1) { statement.bindText(7, row[1] as String); statement.bindText(8, row[0] as String) }
        else { statement.bindText(7, row[0] as String); statement.bindText(8, row[1] as String) }
    }
}
