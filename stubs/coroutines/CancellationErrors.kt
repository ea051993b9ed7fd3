// Stand-in for kotlinx.coroutines' CancellationException(message, cause) factory under the merged name.
package coroutines

import java.util.concurrent.CancellationException

object CancellationErrors {
    @JvmStatic
    fun create(message: String?, cause: Throwable?): CancellationException =
        CancellationException(message).apply { if (cause != null) initCause(cause) }
}
