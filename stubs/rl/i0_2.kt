// The coroutines builders facade (kotlinx.coroutines BuildersKt/JobKt) under the name the decompiled
// calls use; each member hands on to the real kotlinx.coroutines function. In o, mask bit 1 leaves
// the context and bit 2 the start mode at their defaults, as the library's $default bridge does.
package rl

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

@Suppress("UNCHECKED_CAST")
object i0_2 {
    @JvmStatic
    fun o(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: Any, mask: Int): Job =
        scope.launch(if (mask and 1 != 0 || context == null) EmptyCoroutineContext else context,
            if (mask and 2 != 0 || start == null) CoroutineStart.DEFAULT else start,
            block as suspend CoroutineScope.() -> Unit)

    /** The same launch, under the name some merged lambdas use. */
    @JvmStatic
    fun launchWith(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: Any, mask: Int): Job =
        o(scope, context, start, block, mask)

    @JvmStatic
    suspend fun t(context: CoroutineContext, block: Any): Any? =
        withContext(context, block as suspend CoroutineScope.() -> Any?)

    @JvmStatic
    fun q(block: Any): Any? = runBlocking(block = block as suspend CoroutineScope.() -> Any?)

    @JvmStatic
    fun f(context: CoroutineContext, cause: java.util.concurrent.CancellationException?) = context.cancel(cause)

    /** j = the context's Job (CoroutineContext.job). */
    @JvmStatic
    fun j(context: CoroutineContext): Job = context[Job] ?: error("Current context doesn't contain Job in it: $context")

    /** l = Job.invokeOnCompletion(onCancelling = true, invokeImmediately = true, handler). */
    @OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
    @JvmStatic
    fun l(job: Job, handler: (Throwable?) -> Unit): kotlinx.coroutines.DisposableHandle =
        job.invokeOnCompletion(onCancelling = true, invokeImmediately = true, handler = handler)
}
