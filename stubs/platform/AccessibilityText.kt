// Stand-in for Compose ui's internal accessibility state-description lookup (R8-merged): the node's own state
// description, if it has one.
package platform

import android.content.res.Resources
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties

object AccessibilityText {
    fun describe(node: SemanticsNode, resources: Resources): String? =
        node.config.getOrElseNullable(SemanticsProperties.StateDescription) { null }
}
