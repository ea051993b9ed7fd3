// Stand-in for Compose foundation's AbstractClickableNode coroutine (R8's merged suspend lambda) that cancels a
// press when the node loses focus: it emits PressInteraction.Cancel for the press into the node's interaction
// source (kind 0 a key press, 1 the pointer press).
package e1

import androidx.compose.foundation.interaction.PressInteraction
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class f_2(private val node: h_2, private val press: g1.k, completion: Continuation<*>?, private val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        node.e2?.emit(PressInteraction.Cancel(press))
    }
}
