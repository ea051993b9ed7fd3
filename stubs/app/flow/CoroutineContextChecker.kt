// Stand-in for kotlinx-coroutines' SafeCollector (internal): the collector's context its emissions are checked against.
package app.flow

import kotlin.coroutines.CoroutineContext

class CoroutineContextChecker(@JvmField val collectContext: CoroutineContext)
