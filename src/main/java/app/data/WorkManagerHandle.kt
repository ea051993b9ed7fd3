package app.data

import androidx.work.WorkRequest as d0_2
import androidx.work.Operation as g0_2
import androidx.work.ExistingWorkPolicy as o_2
import androidx.work.impl.WorkContinuationImpl as n_2
import androidx.work.impl.WorkManagerImpl as s_2

abstract class WorkManagerHandle {
    open fun enqueue(request: d0_2) {
        val list = listOf(request)
        // Only s_2 instances can enqueue; any other subclass fails this cast with
        // ClassCastException.
        val manager = this as s_2
        if (list.isEmpty()) {
            throw IllegalArgumentException("enqueue needs at least one WorkRequest.")
        }
        n_2(manager, null, o_2.KEEP, list).enqueue()
    }

    open fun enqueueUniqueWork(uniqueWorkName: String, existingWorkPolicy: o_2, request: d0_2): g0_2 {
        val list = listOf(request)
        // Same cast requirement as enqueue.
        val manager = this as s_2
        return n_2(manager, uniqueWorkName, existingWorkPolicy, list).enqueue()
    }
}
