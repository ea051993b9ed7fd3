// Stand-in for Compose UI's CompositionLocalConsumerModifierNode.currentValueOf (a top-level extension in
// androidx.compose.ui.node), called here in its static form; it hands on to the real function.
package nodes

import androidx.compose.runtime.CompositionLocal
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode
import androidx.compose.ui.node.currentValueOf

object NodeLocals {
    @JvmStatic
    fun <T> currentValueOf(node: CompositionLocalConsumerModifierNode, local: CompositionLocal<T>): T = node.currentValueOf(local)
}
