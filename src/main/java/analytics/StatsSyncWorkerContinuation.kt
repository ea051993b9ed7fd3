// ContinuationImpl is internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package analytics

import com.zoho.apptics.core.StatsSyncWorker
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Holds the state of a suspended doWork call: result is the value it resumes with, label is its
 * resume point.
 */
class StatsSyncWorkerContinuation(@JvmField val worker: StatsSyncWorker, continuation: ContinuationImpl?) :
    ContinuationImpl(continuation) {

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Stores the raw value, which may wrap a failure, for doWork to read after resuming.
        this.result = result.value
        // The sign bit tells doWork that it is being resumed rather than called anew.
        label = label or Int.MIN_VALUE
        return worker::doWork.startCoroutineUninterceptedOrReturn(this)
    }
}
