/*
 * Suspends until a TaskFuture finishes and returns its value. A future that is already done is
 * read at once; otherwise a listener holding the continuation is registered, along with a
 * cancellation hook.
 */
package app.support

import app.compat2.TaskRunnable
import app.concurrent.TaskFuture
import app.futures.DirectExecutor
import app.futures.FutureResults
import app.transition.MultiActionFunction
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.ExecutionException

suspend fun TaskFuture.await(): Any? {
  try {
    if (isDone) return FutureResults.getDone(this)
  } catch (e: ExecutionException) {
    // Rethrows the underlying failure rather than the ExecutionException wrapper.
    throw e.cause!!
  }
  return suspendCancellableCoroutine { cont ->
    addListener(TaskRunnable(15, this@await, cont), DirectExecutor)
    cont.invokeOnCancellation(MultiActionFunction(this@await, 5))
  }
}
