// Stand-in under R8's name for androidx.lifecycle's whenStateAtLeast block (PausingDispatcher.kt), the minimum
// state folded in by R8: it runs [block] while [lifecycle] is at least STARTED (Lifecycle.whenStarted).
package androidx.lifecycle

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

@Suppress("DEPRECATION")
class v0_2(
    private val lifecycle: Lifecycle,
    private val block: suspend CoroutineScope.() -> Any?,
    private val completion: Continuation<*>?
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = lifecycle.whenStarted(block)
}
