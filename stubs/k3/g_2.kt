// Compose ui's ComposeUiNode companion (published internal) under R8's name: b the node constructor, c/d/e/f the
// modifier, composition-locals, measure-policy and compound-key-hash setters, g the node step that y1.j_2.p takes
// (not in the Compose served here: nothing).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package k3

import androidx.compose.ui.node.ComposeUiNode

object g_2 {
    @JvmField val b = ComposeUiNode.Constructor
    @JvmField val c = ComposeUiNode.SetModifier
    @JvmField val d = ComposeUiNode.SetResolvedCompositionLocals
    @JvmField val e = ComposeUiNode.SetMeasurePolicy
    @JvmField val f = ComposeUiNode.SetCompositeKeyHash
    @JvmField val g: Any? = null
}
