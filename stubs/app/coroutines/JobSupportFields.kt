// Stand-in for kotlinx-coroutines' JobSupport._parentHandle field (private): reads a job's parent through the public Job.parent.
package app.coroutines

import kotlinx.coroutines.Job

object JobSupportFields {
    object ParentHandleReader {
        fun get(job: Any?): ParentLink? = (job as Job).parent?.let { ParentLink(it) }
    }

    @JvmField val parentHandle = ParentHandleReader
}
