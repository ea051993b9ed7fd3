// Stand-in for Compose foundation's FocusableNode (its focus-change members are private there).
package app.focus

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode
import androidx.compose.ui.node.GlobalPositionAwareModifierNode
import androidx.compose.ui.node.ObserverModifierNode
import androidx.compose.ui.node.SemanticsModifierNode
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.focused
import app.pinning.PinHandle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FocusTrackingNode(
    var interactionSource: MutableInteractionSource?,
    var onFocusChange: ((Boolean) -> Unit)? = null,
) : Modifier.Node(), SemanticsModifierNode, GlobalPositionAwareModifierNode,
    CompositionLocalConsumerModifierNode, ObserverModifierNode {
    var pinnedHandle: PinHandle? = null
    var coordinates: LayoutCoordinates? = null
    var focusedInteraction: FocusInteraction.Focus? = null
    /** Receives the node's coordinates when its focused bounds change (null once unfocused/detached). */
    var boundsObserver: ((LayoutCoordinates?) -> Unit)? = null

    fun coroutineScope(): CoroutineScope = coroutineScope

    override fun onGloballyPositioned(coordinates: LayoutCoordinates) {
        this.coordinates = coordinates
        if (focusedInteraction != null) notifyBoundsObserver()
    }

    /**
     * This empty body leaves pinnedHandle untouched, unlike Compose's FocusableNode, which
     * re-reads its pinnable container here and, while focused, releases the old pin and pins
     * again.
     */
    override fun onObservedReadsChanged() {}

    override fun SemanticsPropertyReceiver.applySemantics() {
        focused = focusedInteraction != null
    }

    fun notifyBoundsObserver() {
        val c = coordinates
        boundsObserver?.invoke(if (focusedInteraction != null && c != null && c.isAttached) c else null)
    }

    fun emitInteraction(source: MutableInteractionSource, interaction: Interaction) {
        if (isAttached) coroutineScope.launch { source.emit(interaction) } else source.tryEmit(interaction)
    }
}
