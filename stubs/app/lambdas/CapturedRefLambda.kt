// Stand-in for Compose foundation FocusableNode's retrievePinnableContainer lambda (reads LocalPinnableContainer).
package app.lambdas

import androidx.compose.ui.layout.LocalPinnableContainer
import androidx.compose.ui.node.currentValueOf
import app.focus.FocusTrackingNode
import app.pinning.PinHandle
import kotlin.jvm.internal.Ref

/**
 * kind is ignored; every instance reads the pinnable container.
 */
class CapturedRefLambda(
    private val kind: Int,
    private val ref: Ref.ObjectRef<PinHandle?>,
    private val node: FocusTrackingNode,
) : () -> Unit {
    override fun invoke() {
        ref.element = node.currentValueOf(LocalPinnableContainer)?.let { PinHandle(it) }
    }
}
