package app.accounts.query

import androidx.sqlite.SQLiteConnection as a_2
import androidx.collection.ArrayMap as e_2

/** Loads related rows into the given map; the mode picks the relation. */
class TransactionActionFunction(
    val dao: OfflineDao, val connection: a_2,
    val mode: Int
) : (e_2<String, Any?>) -> Unit {
    /**
     * Modes 0 and 1 load resource and account custom fields. Any other value, negatives included,
     * loads resource groups.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(map: e_2<String, Any?>): Unit = when (mode) {
        0 -> { dao.loadResourceCustomFields(connection, map as e_2<String, MutableList<com.calvodex.pam360.core.model.OfflineResourceCustomFieldDetail>>) }
        1 -> { dao.loadAccountCustomFields(connection, map as e_2<String, MutableList<com.calvodex.pam360.core.model.OfflineAccountCustomFieldDetail>>) }
        else -> dao.loadResourceGroups(connection, map as e_2<String, com.calvodex.pam360.core.model.response.ResourceGroupDetail?>)
    }
}
