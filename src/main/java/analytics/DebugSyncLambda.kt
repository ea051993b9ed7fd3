// SuspendLambda is internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package analytics

import android.util.Log
import android.view.Choreographer
import debug.DebugMode
import debugview.DebugViewSync
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import rl.i0_2
import app.concurrency.d_2

// Tag 0 launches the DebugView sync, tag 1 returns the Choreographer, any other tag does nothing.
class DebugSyncLambda(arity: Int, completion: Continuation<Any?>?, @JvmField val tag: Int) :
    SuspendLambda(arity, completion), (Any?, Any?) -> Any? {

    /**
     * The incoming value is ignored; each run gets a new instance with arity 2 and the same tag,
     * and unknown tags become 2.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        when (tag) {
            0 -> DebugSyncLambda(2, completion as Continuation<Any?>, 0)
            1 -> DebugSyncLambda(2, completion as Continuation<Any?>, 1)
            else -> DebugSyncLambda(2, completion as Continuation<Any?>, 2)
        }

    /**
     * p2 must be the caller's Continuation; p1 only reaches create, which drops it.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as DebugSyncLambda).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (tag) {
            0 -> {
                // Each branch first rethrows a failed result; no branch suspends, so the result
                // can only come from the starting call.
                result.getOrThrow()
                if (DebugMode.isEnabled()) {
                    Log.d("Zennonix Debug", "Zennonix DebugView Sync started")
                }
                // Passes a new CoroutineScope over d_2.v and a fresh DebugViewSync to i0_2.o, then
                // returns Unit without using its result; the log line above appears only in debug
                // mode.
                i0_2.o(CoroutineScope(d_2.v), null, null, DebugViewSync(2, null, 0), 3)
                Unit
            }
            1 -> {
                result.getOrThrow()
                // Returns the calling thread's Choreographer; getInstance throws if that thread
                // has no Looper.
                Choreographer.getInstance()
            }
            else -> {
                result.getOrThrow()
                Unit
            }
        }
    }
}
