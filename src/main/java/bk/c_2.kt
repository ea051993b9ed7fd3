// bk.c_2 is R8's name for the tree's analytics.StartupCoroutine (a merged suspend lambda: receiver, continuation,
// label); the calls hand it on as the suspend block withContext or a flow's collect runs.
package bk

import analytics.StartupCoroutine
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

@Suppress("UNCHECKED_CAST")
fun c_2(receiver: Any?, continuation: Continuation<Any?>?, label: Int): suspend CoroutineScope.() -> Any? =
    StartupCoroutine(receiver, continuation, label) as suspend CoroutineScope.() -> Any?
