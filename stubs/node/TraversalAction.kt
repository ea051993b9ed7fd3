// Stand-in name for Compose ui's TraversableNode.TraverseDescendantsAction (the tree's R8 name).
package node

typealias TraversalAction = androidx.compose.ui.node.TraversableNode.Companion.TraverseDescendantsAction
