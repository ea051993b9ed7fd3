package app.data

import v8.d0_2
import v8.g0_2
import v8.o_2
import w8.n_2
import w8.s_2

abstract class WorkManagerHandle {
    open fun enqueue(request: d0_2) {
        val list = listOf(request)
        // Only s_2 instances can enqueue; any other subclass fails this cast with
        // ClassCastException.
        val manager = this as s_2
        if (list.isEmpty()) {
            throw IllegalArgumentException("enqueue needs at least one WorkRequest.")
        }
        n_2(manager, null, o_2.KEEP, list, 0).a()
    }

    open fun enqueueUniqueWork(uniqueWorkName: String, existingWorkPolicy: o_2, request: d0_2): g0_2 {
        val list = listOf(request)
        // Same cast requirement as enqueue.
        val manager = this as s_2
        return n_2(manager, uniqueWorkName, existingWorkPolicy, list, 0).a()
    }
}
