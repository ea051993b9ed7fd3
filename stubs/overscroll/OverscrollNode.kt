// Stand-in for Compose foundation's internal overscroll-factory modifier node: a Modifier.Node that reads
// composition locals and keeps the current settings and the edge-effect factory built from them.
package overscroll

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode

open class OverscrollNode : Modifier.Node(), CompositionLocalConsumerModifierNode {
    var configuration: OverscrollConfiguration? = null
    var effectFactory: EdgeEffectFactory? = null
}
