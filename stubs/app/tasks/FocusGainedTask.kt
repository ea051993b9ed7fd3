// Stand-in for Compose foundation FocusableNode's onFocusStateChange coroutine: brings the node into view.
package app.tasks

import androidx.compose.ui.relocation.bringIntoView
import app.focus.FocusTrackingNode
import kotlinx.coroutines.CoroutineScope

class FocusGainedTask(private val node: FocusTrackingNode, private val ignored: Any?, private val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        node.bringIntoView()
    }
}
