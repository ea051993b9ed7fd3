/*
 * Runs a database operation on the given coroutine context, deciding whether to use a transaction
 * and handing the connection to runTransaction.
 */
package app.db.transaction

import coroutines.CoroutineLauncher
import coroutines.CoroutineScope
import room.Connection
import room.RoomDatabase
import kotlin.coroutines.CoroutineContext

internal class TransactionStarter(private val context: CoroutineContext, private val database: RoomDatabase,
    private val deferred: Boolean, private val readOnly: Boolean,
    private val block: (Any?) -> Any?) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? =
        CoroutineLauncher.t(context) {
            // True only when deferred is set and u() or v() is false. readOnly goes into
            // runTransaction's deferred slot.
            val useTransaction = (!database.u() || !database.v()) && deferred
            database.D(readOnly) { connection: Connection ->
                connection.runTransaction(database, useTransaction, readOnly, block, 0)
            }
        }
}
