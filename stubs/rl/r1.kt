// Stand-in for a kotlinx.coroutines Job under R8's name, as a completion handler calls it: l(cause) cancels the
// job with that cause (l is Job.cancel in the R8 names, see rl.c2_2).
package rl

import kotlinx.coroutines.Job

class r1(private val job: Job) {
    fun l(cause: Throwable?) = job.cancel(cause as? kotlinx.coroutines.CancellationException ?: cause?.let { kotlinx.coroutines.CancellationException(it.message, it) })
}
