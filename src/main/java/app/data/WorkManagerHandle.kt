/*
 * Wraps one work request in a single-item WorkContinuationImpl on this handle and enqueues it. It
 * goes either as plain work with KEEP and no name, or as unique work under a given name and
 * policy.
 */
package app.data

import androidx.work.WorkRequest as d0_2
import androidx.work.Operation
import androidx.work.ExistingWorkPolicy
import androidx.work.impl.WorkContinuationImpl
import androidx.work.impl.WorkManagerImpl

abstract class WorkManagerHandle {
    open fun enqueue(request: d0_2) {
        val list = listOf(request)
        // Only WorkManagerImpl instances can enqueue; any other subclass fails this cast with
        // ClassCastException.
        val manager = this as WorkManagerImpl
        if (list.isEmpty()) {
            throw IllegalArgumentException("enqueue needs at least one WorkRequest.")
        }
        WorkContinuationImpl(manager, null, ExistingWorkPolicy.KEEP, list).enqueue()
    }

    open fun enqueueUniqueWork(uniqueWorkName: String, existingWorkPolicy: ExistingWorkPolicy, request: d0_2): Operation {
        val list = listOf(request)
        val manager = this as WorkManagerImpl
        // Returns the Operation from enqueue, while enqueue above discards it.
        return WorkContinuationImpl(manager, uniqueWorkName, existingWorkPolicy, list).enqueue()
    }
}
