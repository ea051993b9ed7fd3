// Stand-in for compose-runtime's Recomposer internals (private stateLock, _state, snapshotInvalidations, deriveStateLocked's continuation).
package app.runtime

import app.coroutines.PendingContinuation
import kotlinx.coroutines.flow.MutableStateFlow

class ComposeRecomposer {
    @JvmField val stateLock = Any()
    @JvmField val state = MutableStateFlow(RecomposerPhase.Inactive)
    @JvmField val changedObjects: MutableSet<Any?> = LinkedHashSet()
    @JvmField var workContinuation: PendingContinuation? = null

    /** Hands out the waiting work continuation once (called under stateLock). */
    fun takeContinuation(): PendingContinuation? {
        val continuation = workContinuation
        workContinuation = null
        return continuation
    }
}
