/*
 * A suspend action that runs one OfflineDao step chosen by kind: 0 clears all offline data, 1
 * calls runInTransaction, and any other kind clears the resource tables.
 */
package app.accounts.query

import app.offline.query.clearAllOfflineData
import app.offline.query.clearResourceTables
import app.offline.query.runInTransaction

class SyncStepLambda(val dao: OfflineDao, val kind: Int) : suspend () -> Unit {
    override suspend fun invoke() {
        when (kind) {
            0 -> dao.clearAllOfflineData()
            1 -> dao.runInTransaction()
            else -> dao.clearResourceTables()
        }
    }
}
