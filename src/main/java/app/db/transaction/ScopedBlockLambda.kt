/*
 * Adapts a suspend block to take an InvocationScope, which is ignored.
 */
package app.db.transaction

import app.tasks3.InvocationScope

internal class ScopedBlockLambda(private val block: suspend () -> Any?) : suspend (InvocationScope) -> Any? {
    override suspend fun invoke(scope: InvocationScope): Any? = block.invoke()
}
