@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.zennonix

import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Each resume records the result and calls postEngagement again with this object, which carries
 * the saved state and label.
 */
class ReentryContinuation(val owner: EngagementManager, completion: ContinuationImpl) : ContinuationImpl(completion) {
    var savedState: Any? = null
    var savedLabel: Int = 0
    var result: Result<Any?> = Result.success(null)
    var flags: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sign bit marks the continuation as resumed so the state machine reuses it
        flags = flags or Int.MIN_VALUE
        return EngagementManager.postEngagement(owner, 0, 0, 0, null, this)
    }
}
