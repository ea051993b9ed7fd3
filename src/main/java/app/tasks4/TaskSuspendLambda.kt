/*
 * Runs one of several suspend blocks chosen by kind, using the values captured at construction. A
 * caller builds an instance, then calls invoke with a value. invoke first asks create for a fresh
 * copy whose receiver depends on the kind, then runs that copy's branch. The branches do the
 * following: queue a state update to a store's actor and await its acknowledgement; feed a block's
 * outcome into a completer; drive flows through channels, transforms or other contexts; start a
 * worker; run database statements in transactions; and track network and other work constraints
 * for a listener.
 */
package app.tasks4

import android.net.NetworkCapabilities
import android.os.Build
import android.util.Log
import appticsdata.CleanupConfig
import appticsdata.DaoStatement
import callbacks.ConstraintStateCallback
import channels.ClosedResult
import channels.ClosedSendException
import channels.FailedResult
import channels.Produce
import channels.ProducingCoroutine
import channels.ProducingScope
import channelsetup.ChannelFactory
import collectors.ConstraintsCollector
import com.zoho.apptics.core.AppticsDB
import composition.ActionInput
import composition.ScopedAction
import composition.StateCollector
import composition.StateProducer
import constraints.ConstraintsListener
import constraints.ConstraintsLog
import constraints.ConstraintsMet
import constraints.ConstraintsNotMet
import constraints.NetworkRequestController
import work.constraints2.SharedNetworkCallback
import controllers.ControllerAction
import coroutines.ContextBuilder
import coroutines.Coroutines
import coroutines.StartMode
import coroutines.TaskScope
import flowinternal.BufferedFlow
import flowinternal.TransformFlow
import flows.DataFlow
import flows.FlowOps
import flows.FlowSink
import foreground.ForegroundUpdater
import futures.Completer
import idops.IdStatement
import lambdas.CoroutineBlock
import networkcallbacks.IndividualNetworkCallback
import releases.CallbackRelease
import roomutil.Transactions
import sync.SyncConfig
import timeops.TimedStatement
import trackers.CloseAction
import trackers.ConstraintsTracker
import work.WorkConstraints
import work.WorkLogger
import work.Worker
import workforeground.ForegroundBlock
import workimpl.WorkerRunner
import workimpl.WorkerRunnerSupport
import workmodel.CombinedFlow
import workmodel.WorkSpecification
import java.util.Calendar
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref

/**
 * Several suspend blocks grouped into one class; [kind] selects the block that runs.
 * [receiver] is the block's receiver, [first] and [second] are its captured values.
 */
class TaskSuspendLambda private constructor(
    private val kind: Int,
    private var receiver: Any?,
    private val first: Any?,
    private val second: Any?,
) {

    /**
     * Public order puts kind last and maps it onto the private order; receiver is fixed here,
     * which matters only for kinds that create leaves unchanged.
     */
    constructor(receiver: Any?, first: Any?, second: Any?, kind: Int) : this(kind, receiver, first, second)

    /**
     * Receiver stays null here; create later fills it for kinds 0–2 and 5–9, but kinds 3, 4 and
     * any other kind keep this null.
     */
    constructor(first: Any?, second: Any?, kind: Int) : this(kind, null, first, second)

    /**
     * Fixes kind 1, so the block lands in first and the completer in second, as branch 1 casts
     * them.
     */
    constructor(block: suspend (TaskScope) -> Any?, completer: Completer) : this(1, null, block, completer)

    /**
     * Fixes kind 3 and stores value as the receiver up front, because create never replaces the
     * receiver for kind 3.
     */
    constructor(transformFlow: TransformFlow, collector: FlowSink, value: Any?) :
        this(3, value, transformFlow, collector)

    /**
     * Never mutates this instance, so one instance can be invoked any number of times. For
     * example, kind 0 invoked with a scope yields a copy whose receiver is that scope, while kind
     * 3 ignores value and keeps the receiver given at construction.
     */
    fun create(value: Any?): TaskSuspendLambda = when (kind) {
        // these blocks keep the receiver they were built with
        3, 4 -> TaskSuspendLambda(kind, receiver, first, second)
        0, 1, 2, 5, 6, 7, 8, 9 -> TaskSuspendLambda(kind, value, first, second)
        else -> TaskSuspendLambda(kind, receiver, first, second)
    }

    /**
     * The result is whatever the chosen branch returns; several branches return Unit, while kinds
     * 0 and 4 return their awaited value.
     */
    suspend fun invoke(value: Any?): Any? = create(value).invokeSuspend()

    @Suppress("UNCHECKED_CAST")
    private suspend fun invokeSuspend(): Any? {
        // Each branch casts the captured values to the types its kind expects, so a mismatched
        // construction fails with ClassCastException here.
        return when (kind) {
            0 -> {
                val store = first as StoreImpl
                val scope = receiver as TaskScope
                val ack = Coroutines.completableValue()
                val current = store.cache.currentState()
                // A DataState is rewrapped as a StaleDataState holding the same value, and any
                // other state goes into the message unchanged.
                val state = if (current is DataState) StaleDataState(current.value) else current
                val message = UpdateMessage(second as suspend (Any?) -> Any?, ack, state, scope.coroutineContext)
                val actor = store.writeActor
                // trySend does not suspend: a closed queue rethrows its cause, or a
                // ClosedSendException if it has none, and a failed send throws
                // IllegalStateException.
                val result = actor.messageQueue.trySend(message)
                if (result is ClosedResult) {
                    throw result.cause ?: ClosedSendException("Channel was closed normally")
                }
                if (result is FailedResult) {
                    throw IllegalStateException("Check failed.")
                }
                // only the first pending message starts the consumer
                if (actor.remainingMessages.counter.getAndIncrement() == 0) {
                    Coroutines.launch(actor.scope, null, null, CoroutineBlock(actor, null, 17), 3)
                }
                // Suspends until the consumer completes ack, and that value becomes this branch's
                // result.
                ack.await()
            }
            1 -> {
                val completer = second as Completer
                val scope = receiver as TaskScope
                try {
                    // The block runs in the caller's scope, and its result goes straight into the
                    // completer.
                    val result = (first as suspend (TaskScope) -> Any?).invoke(scope)
                    completer.set(result)
                } catch (e: CancellationException) {
                    // Cancellation only marks the completer; its references are cleared only when
                    // a future exists and its delegate accepts cancel, otherwise the fields stay
                    // as they were.
                    completer.cancelled = true
                    val future = completer.future
                    if (future != null && future.delegate.cancel(true)) {
                        completer.tag = null
                        completer.future = null
                        completer.cancellationFuture = null
                    }
                } catch (e: Throwable) {
                    // Any other failure is handed to the completer rather than rethrown, so
                    // callers observe it through the completer.
                    completer.setException(e)
                }
                Unit
            }
            2 -> {
                val scope = receiver as TaskScope
                val collector = first as FlowSink
                val flow = second as BufferedFlow
                val context = flow.context
                val capacity = flow.capacity
                // capacity -3 is turned into -2 for the producer channel
                val channelCapacity = if (capacity == -3) -2 else capacity
                val overflow = flow.onBufferOverflow
                val start = StartMode.ATOMIC
                val block = CoroutineBlock(flow, null, 21)
                val channel = ChannelFactory.create(channelCapacity, 4, overflow)
                // The producer runs in the caller's scope context merged with the flow's own
                // context.
                val producerContext = ContextBuilder.newCoroutineContext(scope, context)
                val producer = ProducingCoroutine(producerContext, channel)
                producer.start(start, producer, block)
                // The collector receives every element the producer sends over the new channel.
                FlowOps.emitAll(collector, producer, true)
                Unit
            }
            3 -> {
                val transform = (first as TransformFlow).transform
                // The receiver here is the value captured through the kind 3 constructor, not the
                // value passed to invoke.
                transform.invoke(second as FlowSink, receiver)
                Unit
            }
            4 -> {
                val worker = first as Worker
                val runner = receiver as WorkerRunner
                val spec = runner.workSpec
                val appContext = runner.appContext
                val foregroundUpdater = second as ForegroundUpdater
                val taskExecutor = runner.taskExecutor
                // Only expedited work on SDK versions below 31 runs the foreground block on the
                // main-thread executor, and it finishes before startWork is called.
                if (spec.expedited && Build.VERSION.SDK_INT < 31) {
                    val mainThreadExecutor = taskExecutor.mainThreadExecutor
                    Coroutines.withContext(
                        Coroutines.asDispatcher(mainThreadExecutor),
                        ForegroundBlock(worker, spec, foregroundUpdater, appContext, null, 4),
                    )
                }
                WorkLogger.get().debug(WorkerRunnerSupport.TAG, "Starting work for " + spec.workerClassName)
                val future = worker.startWork()
                // The worker's future is awaited through the support helper, and its outcome is
                // this branch's result.
                WorkerRunnerSupport.awaitWithin(future, worker)
            }
            5 -> {
                val runner = Transactions.runner
                val items = second as List<*>
                val db = receiver as AppticsDB
                // The flag only changes the last DaoStatement argument; both paths run the items
                // in one transaction through the shared runner.
                if ((first as SyncConfig).enabled) {
                    val dao = app.mlkit.M()
                    runner.run(dao.database, true, DaoStatement(dao, items, 0))
                } else {
                    val dao = app.mlkit.M()
                    runner.run(dao.database, true, DaoStatement(dao, items, 1))
                }
                Unit
            }
            6 -> {
                val runner = Transactions.runner
                val db = receiver as AppticsDB
                val dao = app.mlkit.M()
                val cutoffMillis = (first as Calendar).timeInMillis
                // The two transactions run in order, the cutoff-based one first; if it throws, the
                // threshold-based one never runs.
                runner.run(dao.database, true, TimedStatement(3, cutoffMillis, dao))
                val nextDao = app.mlkit.M()
                val threshold = (second as CleanupConfig).threshold
                runner.run(nextDao.database, true, IdStatement(threshold, 2, nextDao))
                Unit
            }
            7 -> {
                val scope = receiver as TaskScope
                val action = first as ScopedAction
                val input = second as ActionInput
                action.invoke(scope, input)
                Unit
            }
            8 -> {
                val flow = second as DataFlow
                val context = first as CoroutineContext
                val producer = receiver as StateProducer
                // An empty context collects in the caller's own context; any other context goes
                // through withContext first.
                if (context == EmptyCoroutineContext) {
                    flow.collect(StateCollector(producer, 0))
                } else {
                    Coroutines.withContext(context, CoroutineBlock(flow, producer, null, 27))
                }
                Unit
            }
            9 -> {
                val scope = receiver as ProducingScope
                val request = (first as WorkConstraints).networkRequest()
                // A null request closes the producer's channel at once, so collectors get no
                // constraint states.
                if (request == null) {
                    (scope as ProducingCoroutine).channel.close(null, false)
                    return Unit
                }
                val controller = second as NetworkRequestController
                // The launched job and the scope both go into the callback that receives
                // constraint states.
                val job = Coroutines.launch(scope, null, null, CoroutineBlock(controller, scope, null, 28), 3)
                val onConstraintState = ConstraintStateCallback(21, job, scope)
                val unregister: () -> Unit
                if (Build.VERSION.SDK_INT >= 30) {
                    val sharedCallback = SharedNetworkCallback.instance
                    val connManager = controller.connManager
                    // The lock guards the callback map and the cached capabilities, so
                    // registration and the first state stay consistent across listeners.
                    synchronized(SharedNetworkCallback.lock) {
                        val callbacks = SharedNetworkCallback.callbacks
                        val wasEmpty = callbacks.isEmpty()
                        callbacks[onConstraintState] = request
                        // one default-network callback is shared by all listeners
                        if (wasEmpty) {
                            WorkLogger.get()
                                .debug(ConstraintsLog.TAG, "NetworkRequestConstraintController register shared callback")
                            connManager.registerDefaultNetworkCallback(sharedCallback)
                        }
                        WorkLogger.get()
                            .debug(ConstraintsLog.TAG, "NetworkRequestConstraintController send initial capabilities")
                        val capabilities: NetworkCapabilities?
                        if (SharedNetworkCallback.capabilitiesCached) {
                            capabilities = SharedNetworkCallback.cachedCapabilities
                        } else {
                            capabilities = connManager.getNetworkCapabilities(connManager.activeNetwork)
                            SharedNetworkCallback.cachedCapabilities = capabilities
                            SharedNetworkCallback.capabilitiesCached = true
                        }
                        // Each new listener gets its state under the lock: met only when the
                        // shared callback is not blocked and the request is satisfiable by the
                        // capabilities, otherwise not met.
                        onConstraintState.invoke(
                            if (!SharedNetworkCallback.blocked && request.canBeSatisfiedBy(capabilities)) {
                                ConstraintsMet.instance
                            } else {
                                ConstraintsNotMet(7)
                            }
                        )
                    }
                    unregister = ControllerAction(25, onConstraintState, connManager)
                } else {
                    val connManager = controller.connManager
                    val networkCallback = IndividualNetworkCallback(onConstraintState)
                    // Records whether registration succeeded, and the release action receives this
                    // flag.
                    val registered = Ref.BooleanRef()
                    try {
                        WorkLogger.get().debug(ConstraintsLog.TAG, "NetworkRequestConstraintController register callback")
                        connManager.registerNetworkCallback(request, networkCallback)
                        registered.element = true
                    } catch (e: RuntimeException) {
                        val name = e.javaClass.name
                        // Only exceptions whose class name contains TooManyRequestsException are
                        // absorbed; every other RuntimeException propagates out of the producer.
                        if (!name.contains("TooManyRequestsException")) {
                            throw e
                        }
                        val logger = WorkLogger.get()
                        val tag = ConstraintsLog.TAG
                        // Logs only when the logger's minimum level permits DEBUG, and then
                        // reports not met instead of failing the producer.
                        if (logger.minimumLevel <= Log.DEBUG) {
                            Log.d(tag, "NetworkRequestConstraintController couldn't register callback", e)
                        }
                        onConstraintState.invoke(ConstraintsNotMet(7))
                    }
                    unregister = CallbackRelease(registered, connManager, networkCallback, 13)
                }
                // The producer stays suspended here until its channel closes, and the close action
                // wraps whichever unregister path was chosen above.
                Produce.awaitClose(scope, CloseAction(2, unregister))
                Unit
            }
            else -> {
                val spec = first as WorkSpecification
                val tracker = receiver as ConstraintsTracker
                // Only controllers reporting a constraint for this spec are tracked, each against
                // the spec's constraints.
                val flows = tracker.controllers
                    .filter { it.hasConstraint(spec) }
                    .map { it.track(spec.constraints) }
                // distinctUntilChanged drops consecutive equal combined values, so the listener
                // hears only changes.
                val combined = FlowOps.distinctUntilChanged(CombinedFlow(flows.toList().toTypedArray(), 3))
                combined.collect(ConstraintsCollector(5, second as ConstraintsListener, spec))
                Unit
            }
        }
    }
}
