package app.accounts.query

import app.offline.query.ResourceQueries

/**
 * Any kind other than 0 or 1 clears the resource tables.
 */
class SyncStepLambda(val dao: OfflineDao, val kind: Int) : suspend () -> Unit {
    override suspend fun invoke() {
        when (kind) {
            0 -> ResourceQueries.clearAllOfflineData(dao)
            1 -> ResourceQueries.runInTransaction(dao)
            else -> ResourceQueries.clearResourceTables(dao)
        }
    }
}
