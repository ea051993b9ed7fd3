// Stand-in under R8's name for an R8-merged kotlinx.coroutines Flow class (the coroutines library is renamed in
// this build): b(collector) is Flow.collect.
package ul

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

abstract class u_2 : Flow<Any?> {
    suspend fun b(collector: FlowCollector<Any?>) = collect(collector)
}
