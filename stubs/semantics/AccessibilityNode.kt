// Stand-in name for Compose ui's androidx.compose.ui.semantics.SemanticsNode (the tree's R8 name).
package semantics

typealias AccessibilityNode = androidx.compose.ui.semantics.SemanticsNode
