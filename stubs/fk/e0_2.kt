// Stand-in for the vendor crash SDK's merged sync lambda (R8 name; its core can't be had): labels 0 and 1 send the
// crash recorder's stored records; the stand-in recorder (p0_2) keeps none, so there is nothing to send.
package fk

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class e0_2(private val store: p0_2, completion: Continuation<*>?, private val label: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {}
}
