/*
 * Runs one of many small jobs, chosen by the integer type fixed at construction, and casts payload
 * and context to whatever that job needs. Most branches hand a finished future or task result to a
 * waiting completer, continuation or listener, often under that receiver's lock. Other branches
 * apply a computed list diff, schedule or track work specs, resolve a sign-in, or turn latency
 * samples into summary log events. Payload is the only mutable field: the queue-draining branch
 * replaces it with each next task and then re-dispatches this same object. A type whose operands
 * have the wrong classes fails with a ClassCastException when run.
 */
package app.compat2

import android.app.job.JobParameters
import android.graphics.Typeface
import android.util.Log
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.api.ApiKey
import app.api.ClientConnection
import app.api.ClientHolder
import app.api.ClientRegistry
import app.api.SignInCoordinator
import app.api.client.ApiClient
import app.common.BackgroundExecutor
import app.common.ReferenceEntry
import app.components.Dependency
import app.components.DependencyDefaults
import app.components.PendingQueue
import app.config.ConfigHolder
import app.core.ComponentHolder
import app.core2.CompleterHelper
import app.coroutines.ExceptionHandling
import app.coroutines.SuspendedContinuation
import app.coroutines.TaskDispatcher
import app.diff.DiffDispatch
import app.diff.DiffStore
import app.diff.holder.ListenerHolder
import app.dispatch.DispatchQueue
import app.dispatch.DispatchQueueOps
import app.error2.CodedException
import app.exec.SerialTaskQueue
import app.exec.ValueState
import app.fonts.FontRequestHolder
import app.fonts.callback.TypefaceCallback
import app.fonts.thread.DispatchListener
import app.future.RequestFuture
import app.gms.AccountAccessor
import app.gms.AccountAccessorProxy
import app.gms.ErrorNotifier
import app.internal.EntryBuilder
import app.listupdate.ResourcePagingSource
import app.offset.AlertDialogBuilder
import app.paging.ItemDiffCallback
import app.paging.PageList
import app.paging.ResourceListState
import app.paging.SnapshotTask
import app.provider.ProviderRef
import feedback.ApiRequest
import app.runner.ThreadRunner
import app.signin.SignInResponse
import app.state.Observer
import app.state.ObserverList
import app.state.StateHost
import app.support.AggregatedMetrics
import app.support.CacheKey
import app.support.DetectionSummary
import app.support.DeviceType
import app.support.EncoderRegistry
import app.support.EventMultimap
import app.support.EventType
import app.support.KeySetView
import app.support.LogEventTask
import app.support.RandomAccessWrappedList
import app.support.SummaryValue
import app.support.WorkSpecIds
import app.support.WrappedList
import app.tasks.CallableTask
import app.tasks.ContinuationException
import app.tasks.ErrorListener
import app.tasks.SuccessListener
import app.tasks.TaskCallbacks
import app.tasks.TaskCompletion
import app.tasks.TaskHandler
import app.tasks.TaskSchedulers
import app.ui2.BaseBottomSheetFragment
import androidx.work.Logger
import app.work.WorkConstraints
import app.work.bridge.WorkSchedulerBridge
import work.constraints2.ConstraintTracking
import app.work.foreground.ForegroundDispatcher
import app.workspec.WorkSpec
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.common.internal.a_2
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetBehavior
import feedback.SummaryBuilder
import net.rentarex.MultiWrapper
import net.rentarex.RequestContinuation
import java.lang.ref.ReferenceQueue
import java.util.Collections
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.Future
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.intercepted

// Runnable whose work is selected by [type]; [payload] and [context] hold its operands.
class TaskRunnable(
    @JvmField val type: Int,
    @JvmField var payload: Any?,
    @JvmField val context: Any?,
) : Runnable {

    // Same as the primary constructor, with the two operands given in reverse order.
    @Suppress("UNUSED_PARAMETER")
    constructor(type: Int, context: Any?, payload: Any?, swapped: Boolean) : this(type, payload, context)

    /**
     * The first view is ignored; the fragment becomes the payload and the sheet view becomes the
     * context of a type 2 job.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(view: View, fragment: BaseBottomSheetFragment, sheet: View) : this(2, fragment, sheet)

    /**
     * Builds a type 9 job with the metrics as payload and the request as context.
     */
    constructor(metrics: AggregatedMetrics, request: ApiRequest) : this(9, metrics, request)

    /**
     * Runs the runnable held in context and then, even if it threw, asks the serial queue in
     * payload to schedule its next task under the queue's lock. A failing task therefore does not
     * stall the queue, and its exception still propagates once the finally block completes.
     */
    private fun runAndRelease() {
        try {
            (context as Runnable).run()
        } finally {
            synchronized((payload as SerialTaskQueue).lock) {
                (payload as SerialTaskQueue).scheduleNext()
            }
        }
    }

    /**
     * Adds the provider reference to the queue's pending list while values is still null; once
     * values exists, it adds the provider's resolved value instead.
     */
    private fun dispatchListener() {
        val listener = payload as PendingQueue
        val context = context as ProviderRef
        // Both the null check and the add happen while holding the queue's monitor, so the choice
        // between pending and values cannot change between the check and the add.
        synchronized(listener) {
            if (listener.values == null) {
                listener.pending.add(context)
            } else {
                listener.values!!.add(context.get())
            }
        }
    }

    /**
     * Passes the finished task in payload to the completion's handler while holding the
     * completion's lock.
     */
    private fun notifyTaskComplete() {
        val h = context as TaskCompletion
        synchronized(h.lock) {
            (h.handler as TaskHandler).onComplete(payload as Task<*>)
        }
    }

    /**
     * Reads the error listener under the completion's lock and does nothing when it is null.
     * Otherwise the task's exception is reported before the listener sees it, and the task must
     * carry a non-null exception.
     */
    private fun notifyTaskFailure() {
        val h = context as TaskCompletion
        synchronized(h.lock) {
            val handler = h.handler as ErrorListener?
            if (handler != null) {
                val e = (payload as Task<*>).exception
                ErrorNotifier.report(e)
                handler.onError(e!!)
            }
        }
    }

    /**
     * Delivers the task's result to the success listener under the completion's lock; a null
     * listener means nothing happens.
     */
    @Suppress("UNCHECKED_CAST")
    private fun notifyTaskSuccess() {
        val h = context as TaskCompletion
        synchronized(h.lock) {
            val handler = h.handler as SuccessListener<Any?>?
            handler?.onSuccess((payload as Task<*>).result)
        }
    }

    /**
     * Lets one runnable serve many queued tasks. It runs payload, then loads each next task from
     * the dispatch queue into payload and runs that task in turn.
     */
    private fun drainQueue() {
        try {
            // The counter is never reset, so from the 16th task onward the dispatch check runs
            // after every task.
            var processed = 0
            while (true) {
                try {
                    (payload as Runnable).run()
                } catch (e: Throwable) {
                    // An exception from a single task goes to the coroutine exception handler and
                    // does not end the loop.
                    ExceptionHandling.handle(e, EmptyCoroutineContext)
                }
                // null means the queue is drained
                val next = (context as DispatchQueue).nextTask() ?: return
                // Because the next task is stored in payload, a re-dispatched run of this same
                // object starts with exactly that task.
                payload = next
                // after 16 tasks, hand the worker back to the dispatcher when it asks for it
                if (++processed >= 16) {
                    val queue = context as DispatchQueue
                    if (DispatchQueueOps.isDispatchNeeded(queue.dispatcher, queue)) {
                        // Re-dispatching this runnable and returning hands the thread back while
                        // the remaining tasks stay queued.
                        DispatchQueueOps.dispatch(queue.dispatcher, queue, this)
                        return
                    }
                }
            }
        } catch (e: Throwable) {
            // Reached only when something outside a task throws, such as nextTask. The
            // running-worker count is lowered under the queue lock before the exception is
            // rethrown, so the count does not include this dead worker.
            val queue = context as DispatchQueue
            synchronized(queue.lock) {
                DispatchQueue.RUNNING_WORKERS.decrementAndGet(queue)
            }
            throw e
        }
    }

    @Suppress("UNCHECKED_CAST")
    public override fun run() {
        when (type) {
            // Waits for the future in payload without being interrupted, then delivers the result
            // to the tracker in context. Failures are passed to the tracker's fail() instead of
            // being thrown from run. An ExecutionException is unwrapped to its cause when there is
            // one, and runtime exceptions and errors are passed on unchanged.
            0 -> {
                val future = context as ConstraintsTracker<Any?>
                val result = try {
                    FutureResults.getUninterruptibly(payload as Future<*>)
                } catch (e: ExecutionException) {
                    val cause = e.cause
                    if (cause == null) {
                        future.fail(e)
                        return
                    }
                    future.fail(cause)
                    return
                } catch (rte: RuntimeException) {
                    future.fail(rte)
                    return
                } catch (e: Error) {
                    future.fail(e)
                    return
                }
                future.deliver(result)
            }
            // Looks up the running worker for the work-spec id in payload under the processor
            // lock. Nothing happens if no worker is running or if its spec has no constraints.
            1 -> {
                val processor = (context as ForegroundDispatcher).workManager.processor
                val workSpecId = payload as String
                val workSpec: WorkSpec? = synchronized(processor.lock) {
                    processor.getRunningWorker(workSpecId)?.workSpec
                }
                if (workSpec != null && WorkConstraints.NONE != workSpec.constraints) {
                    val dispatcher = context as ForegroundDispatcher
                    synchronized(dispatcher.lock) {
                        // The spec and the job returned by ConstraintTracking.listen are both
                        // stored under the same generational id, inside one dispatcher-locked
                        // block.
                        dispatcher.workSpecsById.put(WorkSpecIds.generationalId(workSpec), workSpec)
                        val job = ConstraintTracking.listen(
                            dispatcher.constraintsTracker,
                            workSpec,
                            dispatcher.taskExecutor.coroutineDispatcher,
                            dispatcher
                        )
                        dispatcher.trackedJobs.put(WorkSpecIds.generationalId(workSpec), job)
                    }
                }
            }
            // The sheet's parent must carry CoordinatorLayout layout params whose behavior is a
            // BottomSheetBehavior. That behavior is stored on the fragment, and H is then called
            // with half the sheet height using integer division, so a height of 801 gives 400.
            2 -> {
                val fragment = payload as BaseBottomSheetFragment
                val parent = (context as View).parent
                val layoutParams = (parent as View).layoutParams
                fragment.bottomSheetBehavior =
                    (layoutParams as CoordinatorLayout.LayoutParams).behavior as BottomSheetBehavior<*>
                fragment.bottomSheetBehavior.H(fragment.sheetHeight / 2)
            }
            // Resumes the continuation with the throwable in context as a failure. The
            // continuation is first intercepted, so it resumes through its own dispatcher rather
            // than directly on this thread.
            3 -> {
                val callback = payload as RequestContinuation
                callback.intercepted()
                    .resumeWith(Result.failure(context as Throwable))
            }
            // Hands the loaded typeface to the request's callback only if a callback is still set.
            4 -> {
                val request = payload as FontRequestHolder
                val typeface = context as Typeface
                val callback = request.callback as TypefaceCallback?
                callback?.onFontLoaded(typeface)
            }
            5 -> (payload as DispatchListener<Any?>).accept(context)
            // Applies the transform to payload under the state lock and posts the result only when
            // it changed. For example, null to "a" posts, "a" to "a" is skipped, and "a" to null
            // posts null. Null to null is never posted.
            6 -> {
                val state = context as ValueState<Any?>
                synchronized(state.lock) {
                    val newValue = state.transform.apply(payload)
                    val current = state.value
                    if (current == null && newValue != null) {
                        state.value = newValue
                        state.liveData.postValue(newValue)
                    } else if (current != null && current != newValue) {
                        state.value = newValue
                        state.liveData.postValue(newValue)
                    }
                }
            }
            7 -> runAndRelease()
            // Tells the job service that this job has finished. Passing false means the job is not
            // asked to be rescheduled.
            8 -> {
                val service = payload as JobInfoSchedulerService
                val jobParameters = context as JobParameters
                service.jobFinished(jobParameters, false)
            }
            // For each key recorded under the barcode-detection event type, the samples are
            // summarised into one log event that is run on the background executor. The event-type
            // entry is then removed, so the same samples are not summarised again.
            9 -> {
                val aggregatedMetrics = payload as AggregatedMetrics
                val kind = EventType.AGGREGATED_ON_DEVICE_BARCODE_DETECTION
                val request = context as ApiRequest
                val values = aggregatedMetrics.pendingLatencies
                val multimap = values[kind] as EventMultimap?
                if (multimap != null) {
                    for (key in multimap.keys() as KeySetView) {
                        // A key with no stored collection is treated as having an empty list.
                        val stored = (multimap.map[key] as Collection<*>?) ?: ArrayList<Any?>(3)
                        val list = stored as List<*>
                        // The wrapper class is chosen by whether the stored list supports
                        // RandomAccess; both wrappers are built from the multimap, the key and the
                        // list.
                        val wrapped: Collection<*> = if (list is RandomAccess) {
                            RandomAccessWrappedList(multimap, key, list, null)
                        } else {
                            WrappedList(multimap, key, list, null)
                        }
                        // Copies the samples into a new list before sorting, so the stored
                        // collection is not reordered.
                        val sortedValues = ArrayList<Long>(wrapped as Collection<Long>)
                        Collections.sort(sortedValues)
                        val builder = SummaryBuilder(1)
                        var totalEventCount: Long = 0
                        for (num in sortedValues) {
                            totalEventCount += num
                        }
                        // The mean uses integer division, so samples [1, 2] give 3 / 2 = 1.
                        // Masking each statistic with Long.MAX_VALUE clears its sign bit, which
                        // keeps every stored value non-negative.
                        builder.mean = totalEventCount / sortedValues.size and Long.MAX_VALUE
                        // The maximum, upper quartile, median, lower quartile and minimum are the
                        // 100th, 75th, 50th, 25th and 0th percentiles of the sorted samples.
                        builder.max = AggregatedMetrics.percentile(sortedValues, 100.0) and Long.MAX_VALUE
                        builder.p75 = AggregatedMetrics.percentile(sortedValues, 75.0) and Long.MAX_VALUE
                        builder.median = AggregatedMetrics.percentile(sortedValues, 50.0) and Long.MAX_VALUE
                        builder.p25 = AggregatedMetrics.percentile(sortedValues, 25.0) and Long.MAX_VALUE
                        builder.min = Long.MAX_VALUE and AggregatedMetrics.percentile(sortedValues, 0.0)
                        val summaryValue = SummaryValue(builder)
                        val count = sortedValues.size
                        val config = request.config as ConfigHolder
                        val cacheKeyValue = key as CacheKey
                        val entryBuilder = EntryBuilder()
                        // The entry type is set from the config's thick-client flag.
                        entryBuilder.type = if (config.useThickClient) DeviceType.TYPE_THICK else DeviceType.TYPE_THIN
                        val encoder = EncoderRegistry()
                        encoder.count = count and Int.MAX_VALUE
                        encoder.key = cacheKeyValue
                        encoder.summary = summaryValue
                        entryBuilder.stats = DetectionSummary(encoder)
                        val event = ThreadRunner(entryBuilder, 0)
                        val source = aggregatedMetrics.eventSource()
                        BackgroundExecutor.INSTANCE.execute(LogEventTask(0, aggregatedMetrics, event, kind, source))
                    }
                    // Removed only after every key has been logged, so an exception part-way
                    // through leaves the samples in place.
                    values.remove(kind)
                }
            }
            // A provider may be installed only once; the delegate must still be the EMPTY
            // sentinel, otherwise the call throws.
            10 -> {
                val dependency = payload as Dependency<Any?>
                val provider = context as ProviderRef
                if (dependency.delegate !== DependencyDefaults.EMPTY) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // Taking and clearing the handler and installing the provider happen in one block
                // synchronized on the dependency. Code that locks the same object sees both
                // changes together, and the handler is called after the lock is released.
                val handler = synchronized(dependency) {
                    val result = dependency.handler
                    dependency.handler = null
                    dependency.delegate = provider
                    result
                }
                // A handler registered before the provider was set is told of it now.
                handler?.handle(provider)
            }
            11 -> dispatchListener()
            // Applies a computed diff to a paged-list differ only when this task's generation is
            // still the latest one scheduled; stale results are dropped silently. The differ must
            // be in snapshot state, with a snapshot set and no current paged list, or the branch
            // throws.
            12 -> {
                val task = context as SnapshotTask
                val differ = task.differ
                if (differ.maxScheduledGeneration == task.generation) {
                    val newList = task.newList
                    val diffSnapshot = task.diffSnapshot
                    val diffResult = payload as DiffDispatch
                    val lastAccessIndex = task.loadCallback.lastLoadPosition
                    val commitCallback = task.commitCallback
                    val previousSnapshot = differ.snapshot as PageList?
                    if (previousSnapshot != null) {
                        val oldStorage = previousSnapshot.storage
                        if (differ.pagedList == null) {
                            differ.pagedList = newList
                            differ.snapshot = null
                            val updateCallback = differ.updateCallback as ResourcePagingSource
                            val newStorage = newList.storage
                            // Leading and trailing null counts are the placeholders at each end of
                            // the storage. When all four counts are zero, the diff is dispatched
                            // unchanged.
                            val oldTrailing = oldStorage.trailingNullCount()
                            val newTrailing = newStorage.trailingNullCount()
                            val oldLeading = oldStorage.leadingNullCount()
                            val newLeading = newStorage.leadingNullCount()
                            if (oldTrailing == 0 && newTrailing == 0 && oldLeading == 0 && newLeading == 0) {
                                diffResult.dispatchUpdatesTo(updateCallback)
                            } else {
                                // Trailing changes are reported before leading ones, so end
                                // positions are still computed from the old size. For example, old
                                // size 20 with trailing going from 5 to 2 gives onRemoved(17, 3).
                                if (oldTrailing > newTrailing) {
                                    val removed = oldTrailing - newTrailing
                                    updateCallback.onRemoved(oldStorage.size() - removed, removed)
                                } else if (oldTrailing < newTrailing) {
                                    // New trailing placeholders are inserted after the old end.
                                    // For example, old size 20 with trailing going from 2 to 5
                                    // gives onInserted(20, 3).
                                    updateCallback.onInserted(oldStorage.size(), newTrailing - oldTrailing)
                                }
                                if (oldLeading > newLeading) {
                                    updateCallback.onRemoved(0, oldLeading - newLeading)
                                } else if (oldLeading < newLeading) {
                                    updateCallback.onInserted(0, newLeading - oldLeading)
                                }
                                // With a nonzero new leading count, the diff is sent through an
                                // AlertDialogBuilder built from that count and the callback
                                // instead of to the callback directly.
                                if (newLeading != 0) {
                                    diffResult.dispatchUpdatesTo(
                                        AlertDialogBuilder(
                                            newLeading,
                                            updateCallback
                                        )
                                    )
                                } else {
                                    diffResult.dispatchUpdatesTo(updateCallback)
                                }
                            }
                            newList.addWeakCallback(
                                diffSnapshot,
                                differ.pagedListCallback as ItemDiffCallback
                            )
                            // For a non-empty new list, the branch finds where the last accessed
                            // old item ended up and loads around that position.
                            if (!(differ.pagedList as PageList).isEmpty()) {
                                val snapshotStorage = diffSnapshot.storage
                                val placeholdersBefore = oldStorage.leadingNullCount()
                                // Converts the last load position into an index among the old
                                // loaded items. For example, position 12 with 10 leading and 20
                                // trailing nulls in a size of 40 gives a start of 2 and an end of
                                // 10.
                                val oldItemStart = lastAccessIndex - placeholdersBefore
                                val oldItemEnd = (oldStorage.size() - placeholdersBefore
                                        - oldStorage.trailingNullCount())
                                val transformedIndex: Int = run {
                                    if (oldItemStart >= 0 && oldItemStart < oldItemEnd) {
                                        // search outward from the last accessed item for one that survived the diff
                                        for (i in 0..29) {
                                            // Offsets follow the sequence 0, 0, 1, -1, 2, -2, ...
                                            // up to 14 and -14, so the start index is tried twice
                                            // and then each side in turn. A start of 2 tries 2, 2,
                                            // 3, 1, 4, 0, 5, and skips -1.
                                            val index = i / 2 * (if (i % 2 == 1) -1 else 1) + oldItemStart
                                            if (index >= 0 && index < oldStorage.storageCount) {
                                                try {
                                                    val size: Int = diffResult.oldListSize
                                                    if (index < 0 || index >= size) {
                                                        throw IndexOutOfBoundsException(
                                                            "Index out of bounds - passed position = " +
                                                                    index + ", old list size = " + size
                                                        )
                                                    }
                                                    // When the low four bits of the status are zero, the
                                                    // old item has no new position. Otherwise the bits
                                                    // above them hold that position, which is shifted by
                                                    // the snapshot's leading nulls. For example, status
                                                    // 0x53 with 10 leading nulls gives 15.
                                                    val status: Int = diffResult.oldItemStatuses[index]
                                                    val packedIndex = if ((status and 0xF) == 0) {
                                                        -1
                                                    } else {
                                                        status shr 4
                                                    }
                                                    if (packedIndex != -1) {
                                                        return@run packedIndex + snapshotStorage.leadingNulls
                                                    }
                                                } catch (e: IndexOutOfBoundsException) {
                                                    // An out-of-range index ends the search early and
                                                    // falls through to the fallback.
                                                    break
                                                }
                                            }
                                        }
                                    }
                                    // The fallback clamps the last load position into the
                                    // snapshot. For example, 50 in a snapshot of size 40 gives 39,
                                    // and an empty snapshot gives max(0, -1) = 0.
                                    Math.max(
                                        0,
                                        Math.min(lastAccessIndex, snapshotStorage.size() - 1)
                                    )
                                }
                                // The index is clamped again against the new paged list's own size
                                // before loadAround is called.
                                val pagedList = differ.pagedList as PageList
                                pagedList.loadAround(
                                    Math.max(
                                        0,
                                        Math.min(
                                            pagedList.storage.size() - 1, transformedIndex
                                        )
                                    )
                                )
                            }
                            // Listeners are told of the change together with the commit callback,
                            // and the return skips the throw below.
                            differ.onCurrentListChanged(commitCallback)
                            return
                        }
                    }
                    // Reached when the differ has no snapshot, or when a paged list is already
                    // set.
                    throw IllegalStateException("must be in snapshot state to apply diff")
                }
            }
            // Submits the list state to the holder's target under the holder's id.
            13 -> {
                val holder = context as ComponentHolder
                (holder.target as MultiWrapper).submitState(holder.id, payload as ResourceListState)
            }
            // Copies the outcome of the finished input future into the callback's completer. It
            // sets the value on success, cancels with false on cancellation, or sets the
            // exception's cause on failure. A null completer receives nothing, and inputFuture is
            // cleared in every case.
            14 -> try {
                val tracker = context as BaseCallback
                val value = FutureResults.getDone(payload as RequestFuture<*>)
                val completer = tracker.completer
                if (completer != null) {
                    completer.set(value)
                }
            } catch (cancellationException: CancellationException) {
                (context as BaseCallback).cancel(false)
            } catch (e: ExecutionException) {
                val tracker = context as BaseCallback
                val cause = e.cause
                val completer = tracker.completer
                if (completer != null) {
                    completer.setException(cause)
                }
            } finally {
                (context as BaseCallback).inputFuture = null
            }
            // A cancelled future cancels the continuation. Otherwise the continuation resumes with
            // the future's value, or with the cause of an ExecutionException, which must be
            // non-null.
            15 -> {
                val continuation = context as SuspendedContinuation<Any?>
                val future: Future<*> = payload as RequestFuture<*>
                if (future.isCancelled) {
                    continuation.cancel(null)
                } else {
                    try {
                        continuation.resumeWith(Result.success(CompleterHelper.getValue(future)))
                    } catch (e: ExecutionException) {
                        continuation.resumeWith(Result.failure(e.cause!!))
                    }
                }
            }
            // Uses the same generation check as type 12 but needs no snapshot state. The list and
            // its read-only view are replaced before updates are dispatched and before
            // onCurrentListChanged runs with the commit runnable.
            16 -> {
                val holder = context as ListenerHolder
                val store = holder.differ as DiffStore
                if (store.maxScheduledGeneration == holder.generation) {
                    val newList = holder.newList
                    val dispatch = payload as DiffDispatch
                    val runnable = holder.commitCallback as Runnable
                    store.list = newList
                    store.readOnlyList = Collections.unmodifiableList(newList)
                    dispatch.dispatchUpdatesTo(store.updateCallback)
                    store.onCurrentListChanged(runnable)
                }
            }
            17 -> notifyTaskComplete()
            18 -> notifyTaskFailure()
            19 -> notifyTaskSuccess()
            // Chains a continuation. The completion's lock field, cast to ApiRequest, turns the
            // source task's result into a new task.
            20 -> {
                val tc = context as TaskCompletion
                val task = try {
                    (tc.lock as ApiRequest).then((payload as Task<*>).result)
                } catch (e: ContinuationException) {
                    // A ContinuationException is unwrapped when its cause is an Exception.
                    // Otherwise the wrapper itself becomes the failure. Cancellation marks the
                    // completion as cancelled rather than failed.
                    if (e.cause is Exception) {
                        tc.setException(e.cause as Exception)
                        return
                    }
                    tc.setException(e)
                    return
                } catch (e: CancellationException) {
                    tc.setCanceled()
                    return
                } catch (e: Exception) {
                    tc.setException(e)
                    return
                }
                // The completion is attached to the new task as both its success and failure
                // callback on the direct executor. A further TaskCompletion is then queued and the
                // task's callbacks are flushed.
                val executor = TaskSchedulers.direct
                task.addSuccessCallback(executor, tc)
                task.addFailureCallback(executor, tc)
                val completion = TaskCompletion(executor as Executor, tc as TaskCallbacks)
                task.callbackQueue.enqueue(completion)
                task.flushCallbacks()
            }
            // Handles a connection result, but only while the registry still holds a connection
            // for the holder's key.
            21 -> {
                val result = payload as app.util.ConnectionStatus
                val holder = context as ClientHolder
                val registry = holder.registry as ClientRegistry
                val client = holder.client as ApiClient
                val connection = registry.connections[holder.key as ApiKey] as ClientConnection?
                if (connection != null) {
                    // Error code 0 marks the holder as connected. A client that does not require
                    // sign-in is called with h right away, with scopes taken from x when b() is
                    // true and an empty set otherwise.
                    if (result.errorCode == 0) {
                        holder.connected = true
                        if (!client.requiresSignIn()) {
                            try {
                                val gmsClient = client as a_2
                                val scopes = if (gmsClient.b()) gmsClient.x else Collections.EMPTY_SET
                                (client as a_2).h(null, scopes)
                            } catch (e: SecurityException) {
                                Log.e("GoogleApiManager", "Failed to get service from broker. ", e)
                                (client as a_2).e("Failed to get service from broker.")
                                connection.onFailure(app.util.ConnectionStatus(10, null, null), null)
                            }
                        } else if (holder.connected) {
                            val accessor = holder.accessor as AccountAccessor?
                            if (accessor != null) {
                                val scopes = holder.scopes as Set<*>
                                (client as a_2).h(accessor, scopes)
                            }
                        }
                    } else {
                        connection.onFailure(result, null)
                    }
                }
            }
            // Handles a sign-in response. Every path ends by calling d on the coordinator's
            // client.
            22 -> {
                val coordinator = context as SignInCoordinator
                val signInResponse = payload as SignInResponse
                val status = signInResponse.status
                if (status.errorCode == 0) {
                    val resolution = signInResponse.resolution
                    ErrorNotifier.report(resolution)
                    val accountStatus = resolution.status
                    // An account-resolution failure after a successful sign-in is logged, reported
                    // as a connection failure, and ends the branch early.
                    if (accountStatus.errorCode != 0) {
                        val description = accountStatus.toString()
                        val exception = Exception()
                        Log.wtf(
                            "SignInCoordinator",
                            "Sign-in succeeded with resolve account failure: " + description,
                            exception
                        )
                        coordinator.clientHolder.onConnectionFailed(accountStatus)
                        (coordinator.client as a_2).d()
                        return
                    }
                    val holder = coordinator.clientHolder
                    val binder = resolution.binder
                    val accessor: AccountAccessor?
                    if (binder == null) {
                        accessor = null
                    } else {
                        // Uses the binder's in-process implementation when it is an
                        // AccountAccessor; otherwise it wraps the binder in a proxy.
                        val localInterface =
                            binder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor")
                        accessor = if (localInterface is AccountAccessor) {
                            localInterface
                        } else {
                            AccountAccessorProxy(binder, "com.google.android.gms.common.internal.IAccountAccessor", 2)
                        }
                    }
                    val scopes = coordinator.scopes
                    // Both an accessor and coordinator scopes are required, and they are stored on
                    // the holder. If the holder is already connected, h runs now; otherwise the
                    // connection branch uses the stored values later. A missing value fails the
                    // connection with status code 4.
                    if (accessor != null && scopes != null) {
                        holder.accessor = accessor
                        holder.scopes = scopes
                        if (holder.connected) {
                            (holder.client as a_2).h(accessor, scopes)
                        }
                    } else {
                        Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", Exception())
                        holder.onConnectionFailed(app.util.ConnectionStatus(4, null, null))
                    }
                } else {
                    coordinator.clientHolder.onConnectionFailed(status)
                }
                (coordinator.client as a_2).d()
            }
            // Resumes the continuation with Unit directly on the dispatcher held in payload.
            23 -> (context as SuspendedContinuation<Any?>).resumeUndispatched(payload as TaskDispatcher, Unit)
            24 -> {
                // The observer list is created on first use.
                val registry = (context as StateHost).observerRegistry
                if (registry.observers == null) {
                    registry.observers = ObserverList()
                }
                registry.observers!!.add(payload as Observer)
            }
            25 -> drainQueue()
            26 -> {
                val logger = Logger.get()
                val tag = WorkSchedulerBridge.TAG
                val workSpec = payload as WorkSpec
                logger.debug(tag, "Scheduling work " + workSpec.id)
                (context as WorkSchedulerBridge).scheduler.schedule(workSpec)
            }
            // Loops until the context set is empty, checking it before each blocking remove from
            // the reference queue. A reference that is no longer in its owners set is skipped
            // without being cleared. An interrupt is swallowed, and the loop re-checks the set.
            27 -> {
                val queue = payload as ReferenceQueue<*>
                while (!(context as Set<*>).isEmpty()) {
                    try {
                        val ref = queue.remove() as ReferenceEntry
                        if (!ref.owners.remove(ref)) {
                            continue
                        }
                        ref.clear()
                    } catch (e: InterruptedException) {
                    }
                }
            }
            else -> {
                // Runs the callable and sets its result on the task. A CodedException is passed
                // through as-is, and any other Exception is wrapped in a CodedException with a
                // fixed message. Throwables that are not Exceptions escape run.
                val callable = payload as Callable<Any?>
                val event = context as CallableTask<Any?>
                val result = try {
                    callable.call()
                } catch (e: CodedException) {
                    event.setException(e)
                    return
                } catch (e: Exception) {
                    event.setException(CodedException("Internal error has occurred when executing ML Kit tasks", e))
                    return
                }
                event.setResult(result)
            }
        }
    }

    /**
     * For type 0 the text includes the tracker; every other type uses the default object text.
     */
    override fun toString(): String {
        return when (type) {
            0 -> TaskRunnable::class.java.simpleName + "," + (context as ConstraintsTracker<*>)
            else -> super.toString()
        }
    }
}
