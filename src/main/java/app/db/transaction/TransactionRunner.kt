package app.db.transaction

import connection.RawConnectionAccessor
import coroutines.CoroutineScope
import room.Connection
import room.RoomDatabase
import room.TransactionMode

internal class TransactionRunner(private val database: RoomDatabase,
    private val immediate: Boolean, private val readOnly: Boolean, private val block: (Any?) -> Any?) : suspend (CoroutineScope) -> Any? {
    /**
     * readOnly is passed as useTransaction and immediate as deferred; kind is 1.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = database.D(immediate) { connection: Connection ->
        connection.runTransaction(database, readOnly, immediate, block, 1)
    }
}

/**
 * Runs block either directly on the raw connection or inside a d() transaction in DEFERRED or
 * IMMEDIATE mode.
 */
internal suspend fun Connection.runTransaction(
    database: RoomDatabase,
    useTransaction: Boolean,
    deferred: Boolean,
    block: (Any?) -> Any?,
    kind: Int
): Any? {
    if (!useTransaction) {
        // Without a transaction the block runs directly on the raw connection.
        return block.invoke((this as RawConnectionAccessor).c())
    }

    val type = if (deferred) TransactionMode.DEFERRED else TransactionMode.IMMEDIATE

    // Runs only for an immediate transaction while b() is false.
    if (!deferred && !b()) {
        database.m().b()
    }

    val result = d(type, ActionClickListener(block,
        kind))
    // Deferred transactions return here without notifying the tracker.
    if (deferred) {
        return result
    }
    // Once no transaction is open any more, the database's tracker is notified.
    if (!b()) {
        val holder = database.m()
        holder.b.f(holder.e, holder.f)
    }
    return result
}
