// ContinuationImpl and SuspendLambda are internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "UNCHECKED_CAST")

package analytics

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Resume point for a suspended runWithContext. Body, result and label keep its state across the
 * suspension.
 */
class SyncContinuation(continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {
    @JvmField
    var body: SuspendLambda? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Stores the raw value, which may wrap a failure, for runWithContext to read after
        // resuming.
        this.result = result.value
        // The sign bit tells runWithContext that it is being resumed; its arguments come from this continuation.
        label = label or Int.MIN_VALUE
        return (::runWithContext as (Any?, Any?, Continuation<Any?>) -> Any?)(null, null, this)
    }
}
