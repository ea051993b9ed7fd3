// Stand-in for Compose ui's internal traverseDescendants (R8-merged) over the tree's tracked nodes: visits the
// child chain while the block answers ContinueTraversal.
package node

import focusnode.TrackedNode

object NodeTraversal {
    fun traverseDescendants(node: TrackedNode, block: (Any?) -> Any?) {
        val child = node.childNode as TrackedNode? ?: return
        if (block(child) === TraversalAction.ContinueTraversal) traverseDescendants(child, block)
    }
}
