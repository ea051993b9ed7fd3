// Stand-in for kotlinx.coroutines' SafeFlow under R8's name (analytics/AnalyticsHolder.java makes one): a cold flow
// that runs its suspend block (a lambda of the collector) for each collector.
package d9

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class t_2(private val block: Function2<Any?, Any?, Any?>) : Flow<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) = (block as suspend (FlowCollector<Any?>) -> Unit)(collector)
}
