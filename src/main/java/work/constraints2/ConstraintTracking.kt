package work.constraints2

import app.support.ComponentHolder
import app.workspec.WorkSpec
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import app.tasks4.TaskSuspendLambda
import kotlinx.coroutines.CoroutineScope
import rl.i0_2
import androidx.work.Logger

/**
 * Computed once at load; the stored tag is tagWithPrefix's result, not the bare literal.
 */
@JvmField
val TAG: String = Logger.tagWithPrefix("WorkConstraintsTracker")

/**
 * Starts a coroutine on [dispatcher] that listens for the constraints of [spec] and reports to [listener].
 */
fun ComponentHolder.listenForConstraints(
    spec: WorkSpec,
    dispatcher: CoroutineDispatcher,
    listener: AppDependencies
): Job = i0_2.o(CoroutineScope(dispatcher), null, null, TaskSuspendLambda(this, spec, listener, null, 10), 3)
