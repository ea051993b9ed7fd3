// Stand-in for kotlinx.coroutines' Job as the merged scroll lambda calls it: it wraps the real job.
package coroutines

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job

class CancellableTask(@JvmField val job: Job) {
    fun cancel(cause: CancellationException?) = job.cancel(cause)
}
