// Stand-in for Compose runtime's Recomposer internals (private stateLock, runnerJob, _state, work continuation, closeCause).
package app.internal

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow

typealias RecomposerStateValue = androidx.compose.runtime.Recomposer.State

class ComposeRecomposer {
    val stateLock = Any()
    var runnerJob: Job? = null
    val state = MutableStateFlow(RecomposerStateValue.Inactive)
    var pendingContinuation: Any? = null
    var closeCause: Throwable? = null

    // R8's names for the same fields.
    val d: Any get() = stateLock
    var f: Throwable? get() = closeCause; set(value) { closeCause = value }
    val v get() = state
}

// StateFlowImpl.updateState: a null expected state sets the value unconditionally.
fun <T> MutableStateFlow<T>.updateState(expected: T?, value: T) {
    if (expected == null) this.value = value else compareAndSet(expected, value)
}

fun <T> MutableStateFlow<T>.i(expected: T?, value: T) = updateState(expected, value)
