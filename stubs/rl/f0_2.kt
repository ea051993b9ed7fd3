// kotlinx.coroutines' CoroutineScopeKt under R8's name: a(context) is CoroutineScope(context).
package rl

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

object f0_2 {
    @JvmStatic
    fun a(context: CoroutineContext): CoroutineScope = CoroutineScope(context)
}
