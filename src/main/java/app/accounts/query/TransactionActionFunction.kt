package app.accounts.query

import androidx.sqlite.SQLiteConnection as a_2
import z0.e_2

/** Loads related rows into the given map; the mode picks the relation. */
class TransactionActionFunction(
    val dao: OfflineDao, val connection: a_2,
    val mode: Int
) : (e_2<String, MutableList<Any?>>) -> Unit {
    /**
     * Modes 0 and 1 load resource and account custom fields. Any other value, negatives included,
     * loads resource groups.
     */
    override fun invoke(map: e_2<String, MutableList<Any?>>): Unit = when (mode) {
        0 -> { dao.loadResourceCustomFields(connection, map) }
        1 -> { dao.loadAccountCustomFields(connection, map) }
        else -> dao.loadResourceGroups(connection, map)
    }
}
