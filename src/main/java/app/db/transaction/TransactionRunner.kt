@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.db.transaction

import androidx.room.coroutines.RawConnectionAccessor
import kotlinx.coroutines.CoroutineScope
import androidx.room.Transactor
import androidx.room.RoomDatabase
import androidx.room.Transactor.SQLiteTransactionType

internal class TransactionRunner(private val database: RoomDatabase,
    private val immediate: Boolean, private val readOnly: Boolean, private val block: (Any?) -> Any?) : suspend (CoroutineScope) -> Any? {
    /**
     * readOnly is passed as useTransaction and immediate as deferred; kind is 1.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = database.useConnection(immediate) { connection: Transactor ->
        connection.runTransaction(database, readOnly, immediate, block, 1)
    }
}

/**
 * Runs block either directly on the raw connection or inside a transaction in DEFERRED or
 * IMMEDIATE mode.
 */
internal suspend fun Transactor.runTransaction(
    database: RoomDatabase,
    useTransaction: Boolean,
    deferred: Boolean,
    block: (Any?) -> Any?,
    kind: Int
): Any? {
    if (!useTransaction) {
        // Without a transaction the block runs directly on the raw connection.
        return block.invoke((this as RawConnectionAccessor).rawConnection)
    }

    val type = if (deferred) SQLiteTransactionType.DEFERRED else SQLiteTransactionType.IMMEDIATE

    // Runs only for an immediate transaction while none is open.
    if (!deferred && !inTransaction()) {
        database.invalidationTracker.sync()
    }

    val result = withTransaction(type) { block((this as RawConnectionAccessor).rawConnection) }
    // Deferred transactions return here without notifying the tracker.
    if (deferred) {
        return result
    }
    // Once no transaction is open any more, the database's tracker is notified.
    if (!inTransaction()) {
        database.invalidationTracker.refreshAsync()
    }
    return result
}
