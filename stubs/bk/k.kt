// Stand-in for the vendor SDK's merged debug-view lambda (R8 name; its core can't be had): label 0 takes each debug
// event for the SDK's debug overlay, which isn't here, so events are only logged while debug logging is on.
package bk

import kotlin.coroutines.Continuation

class k(arity: Int, completion: Continuation<*>?, private val label: Int) : suspend (Any?) -> Any? {
    override suspend fun invoke(event: Any?): Any? {
        na.g_2.b(arrayOf("DebugView event", event))
        return Unit
    }
}
