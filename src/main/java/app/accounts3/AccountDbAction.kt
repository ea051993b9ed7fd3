/*
 * Runs one of several keyed actions behind a single function type, so a caller can hand out an
 * object bound to one key. The constructor fixes the key and a selector, and invoke branches on
 * that selector. Selectors 0 and 1 store the argument in the avatar caches. Every other selector
 * treats the argument as a SQLiteConnection and runs a query with the key bound to it. The return
 * type differs by branch (Unit, Int, Boolean or a nullable PersonalAccountDetails), so callers
 * must cast the result to match the selector they chose.
 */
package app.accounts3

import android.graphics.drawable.Drawable
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import com.calvodex.pam360.core.model.response.PersonalAccountDetails

/**
 * Callback keyed by [accKey]. [type] picks the work: 0 and 1 cache an avatar's placeholder
 * color and drawable, the other values run a query on the given connection.
 */
class AccountDbAction(
    private val accKey: String,
    private val type: Int
) : (Any?) -> Any? {

    /**
     * Every query binds the key as its only parameter, so the key must be whatever that branch's
     * column holds: an ID, ORG_ID, CATEGORYID, RESOURCE_ID or ACCOUNTID. An argument of the wrong
     * type throws ClassCastException from the cast.
     */
    override fun invoke(v: Any?): Any? {
        return when (type) {
            0 -> {
                // Writes into the shared cache declared in AvatarLoader.kt; v must be an Int here
                // and a Drawable in the next branch.
                placeholderColorCache[accKey] = v as Int
                Unit
            }
            1 -> {
                drawableCache[accKey] = v as Drawable
                Unit
            }
            2 -> {
                val stmt = (v as SQLiteConnection).prepare("DELETE FROM in_memory_account_metas WHERE ID = ?")
                try {
                    stmt.bindText(1, accKey)
                    stmt.step()
                } finally {
                    stmt.close()
                }
                Unit
            }
            3 -> {
                val stmt = (v as SQLiteConnection).prepare("SELECT COUNT(DISTINCT RESOURCE_ID) FROM resource_group_resources WHERE ORG_ID = ?")
                try {
                    stmt.bindText(1, accKey)
                    // COUNT yields one row even when nothing matches, so step() normally returns
                    // true and gives 0 for no match; the else value is only a fallback for a
                    // missing row.
                    if (stmt.step()) stmt.getLong(0).toInt() else 0
                } finally {
                    stmt.close()
                }
            }
            4 -> {
                val stmt = (v as SQLiteConnection).prepare("\n            SELECT EXISTS (\n                SELECT * FROM personal_categories\n                WHERE CATEGORYID == ?\n            )\n        ")
                try {
                    stmt.bindText(1, accKey)
                    // EXISTS returns 0 or 1, which becomes false or true here.
                    if (stmt.step()) stmt.getLong(0).toInt() != 0 else false
                } finally {
                    stmt.close()
                }
            }
            5 -> {
                val stmt = (v as SQLiteConnection).prepare("SELECT COUNT(ACCOUNT_ID) FROM favourite_accounts WHERE RESOURCE_ID = ?")
                try {
                    stmt.bindText(1, accKey)
                    if (stmt.step()) stmt.getLong(0).toInt() else 0
                } finally {
                    stmt.close()
                }
            }
            6 -> {
                val stmt = (v as SQLiteConnection).prepare("SELECT COUNT(ID) FROM offline_accounts WHERE ACCOUNT_RESOURCE_ID = ?")
                try {
                    stmt.bindText(1, accKey)
                    if (stmt.step()) stmt.getLong(0).toInt() else 0
                } finally {
                    stmt.close()
                }
            }
            7 -> {
                val stmt = (v as SQLiteConnection).prepare("SELECT * FROM advanced_search_personal_accounts WHERE ACCOUNTID = ?")
                try {
                    stmt.bindText(1, accKey)
                    // Column positions are looked up by name before stepping, so a missing column
                    // throws before any row is read.
                    val categoryIdIndex = getColumnIndexOrThrow(stmt, "CATEGORYID")
                    val accountIdIndex = getColumnIndexOrThrow(stmt, "ACCOUNTID")
                    val favouriteIndex = getColumnIndexOrThrow(stmt, "ACCOUNTISFAVOURITE")
                    val tagsIndex = getColumnIndexOrThrow(stmt, "ACCOUNTTAGS")
                    val rawIndex = getColumnIndexOrThrow(stmt, "ACCOUNTRAW")
                    val sortFieldIndex = getColumnIndexOrThrow(stmt, "ACCOUNTSORTFIELD")
                    // Only the first matching row is read, and no row gives null. The favourite
                    // flag is stored as an integer, and any nonzero value means true.
                    if (stmt.step()) {
                        PersonalAccountDetails(
                            stmt.getText(categoryIdIndex),
                            stmt.getText(accountIdIndex),
                            stmt.getLong(favouriteIndex).toInt() != 0,
                            stmt.getText(tagsIndex),
                            stmt.getText(rawIndex),
                            stmt.getText(sortFieldIndex)
                        )
                    } else {
                        null
                    }
                } finally {
                    stmt.close()
                }
            }
            else -> {
                // Every selector not listed above, including negative values and values over 7,
                // lands here. It reads the same six columns as selector 7, but from
                // personal_accounts.
                val stmt = (v as SQLiteConnection).prepare("SELECT * FROM personal_accounts WHERE ACCOUNTID = ?")
                try {
                    stmt.bindText(1, accKey)
                    val categoryIdIndex = getColumnIndexOrThrow(stmt, "CATEGORYID")
                    val accountIdIndex = getColumnIndexOrThrow(stmt, "ACCOUNTID")
                    val favouriteIndex = getColumnIndexOrThrow(stmt, "ACCOUNTISFAVOURITE")
                    val tagsIndex = getColumnIndexOrThrow(stmt, "ACCOUNTTAGS")
                    val rawIndex = getColumnIndexOrThrow(stmt, "ACCOUNTRAW")
                    val sortFieldIndex = getColumnIndexOrThrow(stmt, "ACCOUNTSORTFIELD")
                    if (stmt.step()) {
                        PersonalAccountDetails(
                            stmt.getText(categoryIdIndex),
                            stmt.getText(accountIdIndex),
                            stmt.getLong(favouriteIndex).toInt() != 0,
                            stmt.getText(tagsIndex),
                            stmt.getText(rawIndex),
                            stmt.getText(sortFieldIndex)
                        )
                    } else {
                        null
                    }
                } finally {
                    stmt.close()
                }
            }
        }
    }
}
