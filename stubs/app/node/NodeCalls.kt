// Stand-in for Compose ui's node helpers (observeReads, invalidateSemantics) called in their static form.
package app.node

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ObserverModifierNode
import androidx.compose.ui.node.SemanticsModifierNode
import androidx.compose.ui.node.invalidateSemantics as uiInvalidateSemantics
import androidx.compose.ui.node.observeReads as uiObserveReads

fun <T> observeReads(node: T, block: () -> Unit) where T : Modifier.Node, T : ObserverModifierNode =
    node.uiObserveReads(block)

fun invalidateSemantics(node: SemanticsModifierNode) = node.uiInvalidateSemantics()
