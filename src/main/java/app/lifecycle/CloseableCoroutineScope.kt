package app.lifecycle

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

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
        coroutineContext.cancel(null)
    }
}
