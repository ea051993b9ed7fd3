/*
 * Turns changes to the named tables, resolved through the database's invalidation tracker, into a
 * buffered flow. That flow is wrapped with the database, the initial-state flag and block into a
 * TableObserverFlow.
 */
package app.data

import flow.internal.FlowBuilders
import producers.BlockFlow
import app.tasks3.TableObserverFlow
import room.RoomDatabase
import room.TableChangeProducer

fun createTableFlow(
    db: RoomDatabase,
    emitInitialState: Boolean,
    tableNames: Array<String>,
    block: (Any?) -> Any?,
): TableObserverFlow {
    val tracker = db.getInvalidationTracker()
    // Copy, so later edits to the caller's array cannot change what the resolver sees.
    val tables = tableNames.copyOf()
    val resolver = tracker.tableResolver
    // The resolver returns resolved names and matching ids, which are passed to the change
    // producer together.
    val (resolvedTableNames, tableIds) = resolver.resolveTableNames(tables)
    val changes = FlowBuilders.buffered(
        BlockFlow(
            TableChangeProducer(resolver, tableIds, resolvedTableNames, null)
        ),
        -1
    )
    return TableObserverFlow(
        changes,
        db,
        emitInitialState,
        block
    )
}
