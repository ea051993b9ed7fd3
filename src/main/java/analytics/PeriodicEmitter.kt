// SuspendLambda is internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package analytics

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.FlowCollector

/**
 * Invoked with the collector and a continuation. Each invocation runs on its own instance, whose
 * collector create sets.
 */
class PeriodicEmitter(arity: Int, completion: Continuation<Any?>?) :
    SuspendLambda(arity, completion), (Any?, Any?) -> Any? {

    @JvmField
    var label: Int = 0

    @JvmField
    var collector: Any? = null

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val emitter = PeriodicEmitter(2, completion as Continuation<Any?>)
        emitter.collector = value
        return emitter
    }

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as PeriodicEmitter).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Once started, a resumption only carries the finished body's outcome back to the caller.
        if (label != 0) return result.getOrThrow()
        result.getOrThrow()
        // Set before starting the body so the next resumption takes the early return and never
        // starts run a second time.
        label = 1
        val collector = collector as FlowCollector<Unit>
        // If the body suspends, this returns the suspension marker and the body's outcome later
        // resumes this lambda.
        return suspend { run(collector) }.startCoroutineUninterceptedOrReturn(this)
    }

    // Emits Unit every 15 seconds, the first time after 15 seconds, for as long as the coroutine is active.
    private suspend fun run(collector: FlowCollector<Unit>) {
        delay(15.seconds)
        // Activity is checked after each delay, just before the next emit.
        while (context.isActive) {
            collector.emit(Unit)
            delay(15.seconds)
        }
    }
}
