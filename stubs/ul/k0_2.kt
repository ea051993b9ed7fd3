// Stand-in under R8's name for kotlinx.coroutines' FlowKt facade (the coroutines library is renamed in this
// build): g(flow, action) is collect(flow, action); action is a suspend (value) -> Any? block, such as an
// R8-merged SuspendLambda of arity 2.
package ul

import kotlinx.coroutines.flow.Flow

object k0_2 {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    suspend fun g(flow: Flow<*>, action: Any) {
        val block = action as suspend (Any?) -> Any?
        flow.collect { block(it) }
    }
}
