/*
 * Wraps three DAO relation loaders as one map-taking function bound to a fixed DAO and connection.
 */
package app.accounts.query

import androidx.sqlite.SQLiteConnection
import androidx.collection.ArrayMap

/** Loads related rows into the given map; the mode picks the relation. */
class TransactionActionFunction(
    val dao: OfflineDao, val connection: SQLiteConnection,
    val mode: Int
) : (ArrayMap<String, Any?>) -> Unit {
    /**
     * The casts are unchecked, so a map with the wrong value type is not rejected here; it only
     * fails later, where a value is used as the expected type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(map: ArrayMap<String, Any?>): Unit = when (mode) {
        0 -> { dao.loadResourceCustomFields(connection, map as ArrayMap<String, MutableList<com.calvodex.pam360.core.model.OfflineResourceCustomFieldDetail>>) }
        1 -> { dao.loadAccountCustomFields(connection, map as ArrayMap<String, MutableList<com.calvodex.pam360.core.model.OfflineAccountCustomFieldDetail>>) }
        else -> dao.loadResourceGroups(connection, map as ArrayMap<String, com.calvodex.pam360.core.model.response.ResourceGroupDetail?>)
    }
}
