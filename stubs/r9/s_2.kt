// Stand-ins for Coil's internal ViewTargetRequestManager (s_2: w the current request) and ViewTargetRequestDelegate
// (r_2: w the target, x the lifecycle, y the request's job), R8 names as the tree's merged dispose lambda reads them;
// l = Job.cancel and g = removing a target that observes the lifecycle. The app's images go through the real Coil.
package r9

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import kotlinx.coroutines.Job
import java.util.concurrent.CancellationException

class s_2 {
    @JvmField var w: r_2? = null
}

class r_2(@JvmField val w: Any?, @JvmField val x: Lifecycle, @JvmField val y: Job) : LifecycleObserver

fun Job.l(cause: CancellationException?) = cancel(cause)

fun Lifecycle.g(observer: Any) {
    if (observer is LifecycleObserver) removeObserver(observer)
}
