// SuspendLambda is internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package androidx.lifecycle

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import androidx.glance.appwidget.protobuf.p_2
import androidx.glance.session.SessionWorker
import androidx.glance.session.k
import com.calvodex.pam360.core.model.NetworkState
import com.zoho.apptics.core.AppticsDB
import com.zoho.apptics.core.AppticsDB_Impl
import app.support.md_2
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import app.model.Failure
import app.model.NetworkError
import app.resource.ui.FilterObserverLambda
import app.resource.ui.ResourceFragment
import kotlinx.coroutines.CoroutineScope
import androidx.lifecycle.Lifecycle.State
import rl.h2_2
import rl.i0_2
import kotlinx.coroutines.CancellableContinuation as k
import scanner2.ScannerFragment
import app.ui.hilt.AdvancedSearchViewModel
import app.tasks.DispatchingTask
import app.tasks.SuspendTask

/**
 * Several coroutine blocks merged into one class; [caseIndex] selects the body that runs.
 */
@Suppress("UNCHECKED_CAST")
class z_2 : SuspendLambda, Function2<Any?, Any?, Any?> {

    /**
     * Fixed at construction, it picks which branch of invokeSuspend runs and which constructor
     * create uses; any value other than 0 to 13 takes the final branch, and create turns such a
     * value into 14.
     */
    val caseIndex: Int
    /**
     * Mutable because for cases 0 to 4 and 8 to 10, create assigns the value it receives after
     * construction; for cases 5 to 7 and 11 to 14 it is captured up front, and the value passed to
     * create is ignored.
     */
    var firstArg: Any? = null
    /**
     * Captured once and copied into every instance that create builds, so all runs of one block
     * share this same object.
     */
    val secondArg: Any?

    constructor(firstArg: Any?, secondArg: Any?, completion: Continuation<*>?, caseIndex: Int) :
        super(2, completion as Continuation<Any?>?) {
        this.caseIndex = caseIndex
        this.firstArg = firstArg
        this.secondArg = secondArg
    }

    /**
     * Leaves firstArg null; create fills it in right after construction for the cases that use
     * this constructor.
     */
    constructor(secondArg: Any?, completion: Continuation<*>?, caseIndex: Int) :
        super(2, completion as Continuation<Any?>?) {
        this.caseIndex = caseIndex
        this.secondArg = secondArg
    }

    /**
     * Builds a fresh instance on each start, so two runs never share firstArg. For example,
     * caseIndex 3 with value S gives a new z_2 whose firstArg is S and whose secondArg is the same
     * fragment.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return when (caseIndex) {
            0 -> z_2(secondArg, completion, 0).also { it.firstArg = value }
            1 -> z_2(secondArg, completion, 1).also { it.firstArg = value }
            2 -> z_2(secondArg, completion, 2).also { it.firstArg = value }
            3 -> z_2(secondArg, completion, 3).also { it.firstArg = value }
            4 -> z_2(secondArg, completion, 4).also { it.firstArg = value }
            5 -> z_2(firstArg, secondArg, completion, 5)
            6 -> z_2(firstArg, secondArg, completion, 6)
            7 -> z_2(firstArg, secondArg, completion, 7)
            8 -> z_2(secondArg, completion, 8).also { it.firstArg = value }
            9 -> z_2(secondArg, completion, 9).also { it.firstArg = value }
            10 -> z_2(secondArg, completion, 10).also { it.firstArg = value }
            11 -> z_2(firstArg, secondArg, completion, 11)
            12 -> z_2(firstArg, secondArg, completion, 12)
            13 -> z_2(firstArg, secondArg, completion, 13)
            else -> {
                z_2(firstArg, secondArg, completion, 14)
            }
        } as Continuation<Unit>
    }

    /**
     * p2 must be a Continuation, or the cast throws ClassCastException. Starting with
     * Result.success(Unit) means the getOrThrow at the top of each branch never throws on this
     * first entry.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<*>) as z_2).invokeSuspend(Result.success<Any?>(Unit))
    }

    /**
     * No branch suspends, so each one returns its final value from this single call; getOrThrow
     * rethrows only when a failed result is passed in.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (caseIndex) {
            0 -> {
                result.getOrThrow()
                val scope = this.firstArg as CoroutineScope
                val lifecycleScope = this.secondArg as LifecycleCoroutineScopeImpl
                val lifecycle = lifecycleScope.lifecycle
                // Only DESTROYED ranks below INITIALIZED in State, so a destroyed lifecycle is
                // never observed, and i0_2.f gets the scope's context instead.
                if (lifecycle.currentState >= State.INITIALIZED) {
                    lifecycle.addObserver(lifecycleScope)
                } else {
                    i0_2.f(scope.coroutineContext, null)
                }
                return Unit
            }
            1 -> {
                result.getOrThrow()
                // A var so that it can be replaced by the rebuilt value when any stored key is
                // dropped.
                var registry = this.firstArg as w5.a_2
                val oldKeys = this.secondArg as Set<String>
                // When nothing is stored under h6.w0_2.g, the registry is returned unchanged.
                val storedKeys = registry.c(h6.w0_2.g) as Set<String>?
                if (storedKeys != null) {
                    // Collects the stored keys that are missing from oldKeys; for example, stored
                    // {a, b, c} with oldKeys {a, c} gives [b], and {a, c} is written back.
                    val removedKeys = ArrayList<String>()
                    for (element in storedKeys) {
                        if (!oldKeys.contains(element)) {
                            removedKeys.add(element)
                        }
                    }
                    // When no key is removed, no builder is created and the original registry is
                    // returned as is.
                    if (!removedKeys.isEmpty()) {
                        val componentBuilder = registry.f()
                        componentBuilder.d(h6.w0_2.g, storedKeys - removedKeys)
                        for (key in removedKeys) {
                            // Each removed key also drops the entry whose id is derived from that
                            // key together with h6.w0_2.d.
                            val componentId = h6.s0_2.a(h6.w0_2.d, key)
                            componentBuilder.b()
                            componentBuilder.a.remove(componentId)
                        }
                        registry = componentBuilder.g()
                    }
                }
                return registry
            }
            2 -> {
                result.getOrThrow()
                val message = this.firstArg as j6.e_2
                // The builder takes in message only when the value it already holds differs from
                // it.
                val builder = message.b(5) as p_2
                if (!builder.c.equals(message)) {
                    builder.c()
                    p_2.d(builder.v, message)
                }
                val tracker = this.secondArg as h6.g1_2
                val preferencesStoreBuilder = builder as j6.d_2
                // unitCount is read from the builder's value before the two calls that follow
                // change that value, and is then passed back through m.
                val unitCount = (preferencesStoreBuilder.v as j6.e_2).p()
                preferencesStoreBuilder.c()
                j6.e_2.m(preferencesStoreBuilder.v as j6.e_2, unitCount)
                preferencesStoreBuilder.c()
                j6.e_2.l(preferencesStoreBuilder.v as j6.e_2)
                // Only entries whose index appears in tracker.e are copied, each as a new entry
                // that pairs the key with its index; all others are left out of the result.
                for (element in tracker.b.entries) {
                    val key = element.key as j6.i_2
                    val index = (element.value as Number).toInt()
                    if (tracker.e.contains(index)) {
                        val entryBuilder = j6.g_2.o()
                        entryBuilder.c()
                        j6.g_2.k(entryBuilder.v as j6.g_2, key)
                        entryBuilder.c()
                        j6.g_2.l(entryBuilder.v as j6.g_2, index)
                        preferencesStoreBuilder.c()
                        j6.e_2.k(preferencesStoreBuilder.v as j6.e_2, entryBuilder.a() as j6.g_2)
                    }
                }
                return preferencesStoreBuilder.a()
            }
            3 -> {
                result.getOrThrow()
                val scope = this.firstArg as CoroutineScope
                val frag = this.secondArg as ResourceFragment
                val resourceViewModel = frag.resourceViewModel
                // Starts three coroutines in the given scope that share the fragment's
                // resourceViewModel, then returns at once without waiting for any of them.
                i0_2.o(scope, null, null, FilterObserverLambda(frag, resourceViewModel, null, 0), 3)
                i0_2.o(scope, null, null, FilterObserverLambda(frag, resourceViewModel, null, 1), 3)
                i0_2.o(scope, null, null, SuspendTask(frag, 15), 3)
                return Unit
            }
            4 -> {
                result.getOrThrow()
                val db = this.firstArg as AppticsDB
                val attachmentEntities = this.secondArg as List<*>
                // The debug log appears only for a non-empty list when the flag is set; the
                // insertion below runs either way, so an empty list still opens and completes the
                // bracket with no rows.
                if (!attachmentEntities.isEmpty()) {
                    bk.g_2.h
                    if (na.g_2.k()) {
                        Log.d(
                            "Zennonix Debug",
                            "Attachment entities have been inserted in the database.",
                            null
                        )
                    }
                }
                val attachmentDAO = app.mlkit.F()
                val database: l7.f0_2 = attachmentDAO.b as AppticsDB_Impl
                // These two calls, C on success and j in the outer finally bracket the loop: j
                // runs even when an insert throws, while C is reached only after every row has
                // been bound and executed and the statement has been handed back through o.
                database.b()
                database.c()
                try {
                    val insertionAdapter = attachmentDAO.c as ck.m_2
                    val stmt = insertionAdapter.a()
                    try {
                        for (entity in attachmentEntities) {
                            insertionAdapter.p(stmt, entity)
                            stmt.h()
                        }
                    } finally {
                        insertionAdapter.o(stmt)
                    }
                    database.C()
                } finally {
                    database.j()
                }
                return Unit
            }
            5 -> {
                result.getOrThrow()
                val context = this.firstArg as Application
                val configInfo = this.secondArg as gb.x1_2
                // Returns md_2.b's result for the application context and the two values taken
                // from configInfo.
                return md_2.b(context, "third_party_licenses", configInfo.v, configInfo.w)
            }
            6 -> {
                // Runs the Callable on the spot and hands its value, or anything it throws, to the
                // waiting continuation, so the waiter resumes in both cases; this block itself
                // returns Unit.
                val continuation = this.secondArg as k<Any?>
                result.getOrThrow()
                try {
                    continuation.resumeWith(Result.success((this.firstArg as Callable<*>).call()))
                } catch (e: Throwable) {
                    continuation.resumeWith(Result.failure(e))
                }
                return Unit
            }
            7 -> {
                result.getOrThrow()
                val scannerFragment = this.firstArg as ScannerFragment
                val imageUri = this.secondArg as Uri
                // Stays null when the resolver gives no descriptor, when the descriptor has no
                // FileDescriptor, or when BitmapFactory cannot decode the data.
                var bmp: Bitmap? = null
                val parcelFileDescriptor = scannerFragment.requireActivity().getApplicationContext().getContentResolver()
                    .openFileDescriptor(imageUri, "r")
                if (parcelFileDescriptor != null) {
                    try {
                        val fileDescriptor = parcelFileDescriptor.getFileDescriptor()
                        if (fileDescriptor != null) {
                            bmp = BitmapFactory.decodeFileDescriptor(fileDescriptor)
                        }
                    } finally {
                        // Closed in finally, so the descriptor is released even when decoding
                        // throws.
                        parcelFileDescriptor.close()
                    }
                }
                return bmp
            }
            8 -> {
                result.getOrThrow()
                val sessionManager = this.firstArg as p6.o_2
                val worker = this.secondArg as SessionWorker
                // Returns null when the map has no entry for worker.k.
                return sessionManager.a[worker.k] as h6.l?
            }
            9 -> {
                result.getOrThrow()
                val context = (this.firstArg as CoroutineScope).coroutineContext
                val operation = this.secondArg as DispatchingTask
                try {
                    // Runs the task on a blocking coroutine so that cancellation interrupts it.
                    val blockingCoroutine = h2_2()
                    blockingCoroutine.z = i0_2.l(i0_2.j(context), blockingCoroutine)
                    val state = h2_2.X
                    // Loops again only when compareAndSet loses a race; a state of 0, 2 or 3 goes
                    // on to run the task, and any other value ends with an exception after h2_2.n
                    // is called.
                    while (true) {
                        val current = state.get(blockingCoroutine)
                        if (current != 0) {
                            if (current != 2 && current != 3) {
                                h2_2.n(current)
                                throw NullPointerException()
                            }
                        } else if (!state.compareAndSet(blockingCoroutine, current, 0)) {
                            continue
                        }
                        try {
                            return operation.invoke()
                        } finally {
                            // Runs whether invoke returns or throws, so m is always called once
                            // the task has started.
                            blockingCoroutine.m()
                        }
                    }
                } catch (e: InterruptedException) {
                    // Turns the interruption into a CancellationException whose cause is the
                    // original exception, so callers see cancellation rather than an
                    // InterruptedException.
                    throw CancellationException("Blocking call was interrupted due to parent cancellation").initCause(e)
                }
            }
            10 -> {
                result.getOrThrow()
                val currentState = this.firstArg as t5.x0_2
                val pendingState = this.secondArg as t5.x0_2
                // True only when the current state is a t5.d_2 whose a is at most the pending
                // state's a; for example, 3 and 5 give true, while 6 and 5 give false. The pending
                // state is cast only once the first check has passed.
                return currentState is t5.d_2 && currentState.a <= (pendingState as t5.d_2).a
            }
            11 -> {
                result.getOrThrow()
                val entry = this.firstArg as v6.a_2
                // The new State is stored on the entry before entry.a() is called.
                entry.w = this.secondArg as State
                entry.a()
                return Unit
            }
            12 -> {
                result.getOrThrow()
                val liveData = (this.firstArg as AdvancedSearchViewModel).networkState
                // Copies the failure's message and code onto the FAILED state, then posts that
                // state to the view model's networkState.
                val state = NetworkState.FAILED
                val error = this.secondArg as Failure
                state.message = error.message
                state.code = error.code
                liveData.setValue(state)
                return Unit
            }
            13 -> {
                result.getOrThrow()
                val liveData = (this.firstArg as AdvancedSearchViewModel).networkState
                // The same steps as the branch above, but with NETWORK_ERROR and a NetworkError in
                // place of the failure.
                val state = NetworkState.NETWORK_ERROR
                val error = this.secondArg as NetworkError
                state.message = error.message
                state.code = error.code
                liveData.setValue(state)
                return Unit
            }
            else -> {
                result.getOrThrow()
                // Also handles any caseIndex above 13: it passes the string to the callback and
                // returns Unit.
                val consumer = this.firstArg as (String) -> Unit
                val updateValue = this.secondArg as String
                consumer(updateValue)
                return Unit
            }
        }
    }
}
