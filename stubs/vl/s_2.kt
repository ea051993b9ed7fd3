// Stand-in under R8's name for kotlinx.coroutines.flow.internal.NopCollector (the coroutines library is renamed
// in this build): c is its instance, the collector that drops every value (what Flow.collect() collects with).
package vl

import kotlinx.coroutines.flow.FlowCollector

object s_2 {
    @JvmField val c: FlowCollector<Any?> = FlowCollector { }
}
