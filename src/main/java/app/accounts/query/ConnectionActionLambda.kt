/*
 * Inserts a list of items on a given connection through one of two adapters of an AccountMetaDao:
 * kind 0 uses accountMetaAdapter, every other kind categoryAdapter.
 */
package app.accounts.query

import androidx.sqlite.SQLiteConnection
import kotlin.Any

class ConnectionActionLambda(val owner: AccountMetaDao, val items: List<Any>, val kind: Int) : (SQLiteConnection) -> Unit {
    override fun invoke(connection: SQLiteConnection) {
        when (kind) {
            0 -> owner.accountMetaAdapter.insertAll(connection, items)
            else -> owner.categoryAdapter.insertAll(connection, items)
        }
    }
}
