// Stand-in for a compose-runtime internal (R8-merged suspend lambda): the launched effect, running its host's work.
package runtime

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class LaunchBlock(private val host: EffectHost, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = host.run(scope)
}
