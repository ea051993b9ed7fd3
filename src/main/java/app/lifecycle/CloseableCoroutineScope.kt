package app.lifecycle

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import rl.i0_2

/**
 * Coroutine scope that cancels its coroutines when closed.
 */
class CloseableCoroutineScope(
    override val coroutineContext: CoroutineContext,
) : AutoCloseable, CoroutineScope {
    /**
     * Acts on the whole context given at construction, with a null cause.
     */
    override fun close() {
        i0_2.f(coroutineContext, null)
    }
}
