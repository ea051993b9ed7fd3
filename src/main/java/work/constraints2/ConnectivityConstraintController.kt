/*
 * Provides the network constraint controller: track wraps a suspend block built from the
 * constraints and this controller with a suspending overflow policy, and hasNetworkConstraint
 * reports whether a work spec carries a network request.
 */
package work.constraints2

import android.net.ConnectivityManager
import app.coroutines.ConstraintController
import app.workspec.WorkSpec
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import app.tasks4.TaskSuspendLambda
import work.Constraints

/**
 * A [ConstraintController] for the network constraint, backed by a [ConnectivityManager].
 */
class ConnectivityConstraintController constructor(
    val connManager: ConnectivityManager
) : ConstraintController {
    override fun track(constraints: Constraints): ul.c_2<*> {
        val block = TaskSuspendLambda(constraints, this, null, 9)
        // -2 selects the default buffered channel capacity
        return ul.c_2(block, EmptyCoroutineContext, -2, BufferOverflow.SUSPEND)
    }

    override fun hasNetworkConstraint(workSpec: WorkSpec): Boolean {
        // False only when the spec's constraints return no network request.
        return workSpec.constraints.networkRequest() != null
    }

}
