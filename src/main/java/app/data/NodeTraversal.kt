/*
 * Looks for the nearest RequestHandler above a node and, if one is found, calls it with
 * densityOf(node) and a NodeCallback wrapping visitAction. The search moves along tail links
 * inside the node's own layout node, then through each parent layout node from its coordinator's
 * head node. It descends into a node's delegates depth-first only where kind bits show a handler
 * may be there.
 */
package app.data

import app.tasks2.LambdaAction
import callbacks.NodeCallback
import checks.Assertions
import app.flow.handler.RequestHandler
import modifier.LayoutNodeRef
import nodes.DelegatableNode
import nodes.DelegatingNode
import nodes.LayoutNode
import nodes.densityOf
import nodes.findLayoutNode
import nodes.popNext
import vectors.NodeVector

/**
 * Kind bit tested against kindSet and childKindSet to find nodes that are, or may hold, a request
 * handler.
 */
private const val REQUEST_HANDLER_KIND = 0x80000

@Suppress("CognitiveComplexMethod", "LongParameterList", "LongMethod", "ComplexMethod")
suspend fun visitAncestors(
    node: DelegatableNode,
    visitAction: LambdaAction?,
) {
    var ancestorHandler: RequestHandler? = null
    val delegatingNode = node as LayoutNodeRef
    // For an unattached node the call ends here: nothing is searched and visitAction is never
    // passed on.
    if (!delegatingNode.holderList.isAttached) return
    if (!delegatingNode.holderList.isAttached) {
        Assertions.failCheck("visitAncestors called on an unattached node")
    }
    // Starting point inside the first layout node; each later layout node restarts at its
    // coordinator's headNode.
    var current: LayoutNodeRef? = delegatingNode.holderList.tail
    var layoutNode: LayoutNode? = node.findLayoutNode()
    // The label lets the first RequestHandler found leave every loop at once, so the closest one
    // wins.
    search@ while (layoutNode != null) {
        // Only walk the nodes of a layout node whose chain holds a node of the wanted kind
        if ((layoutNode.coordinator.firstNode.childKindSet and REQUEST_HANDLER_KIND) != 0) {
            while (current != null) {
                if ((current.kindSet and REQUEST_HANDLER_KIND) != 0) {
                    var destinationHandler: LayoutNodeRef? = current
                    var stack: NodeVector? = null
                    while (destinationHandler != null) {
                        if (destinationHandler is RequestHandler) {
                            ancestorHandler = destinationHandler
                            break@search
                        }
                        if (
                            (destinationHandler.kindSet and REQUEST_HANDLER_KIND) != 0 &&
                            destinationHandler is DelegatingNode
                        ) {
                            // As a DelegatingNode we need to run the logic for each of our delegates that care.
                            // We count the number that are valid candidates. If it is more than one, we push
                            // as stack entries. If it is one, go directly there.
                            var delegate = destinationHandler.delegate
                            // Example: delegates A (matching), B (not matching), C (matching). A
                            // becomes destinationHandler. At C the count is 2, so A is pushed and
                            // cleared, and C is pushed too, leaving both on the stack.
                            var descendantCount = 0
                            while (delegate != null) {
                                if ((delegate.kindSet and REQUEST_HANDLER_KIND) != 0) {
                                    descendantCount++
                                    if (descendantCount == 1) {
                                        destinationHandler = delegate
                                    } else {
                                        if (stack == null) {
                                            stack = NodeVector(arrayOfNulls<LayoutNodeRef>(16))
                                        }
                                        if (destinationHandler != null) {
                                            stack.add(destinationHandler)
                                            destinationHandler = null
                                        }
                                        stack.add(delegate)
                                    }
                                }
                                delegate = delegate.child
                            }
                            // With exactly one matching delegate, the walk goes straight into it
                            // without the stack; zero or several fall through to the pop below.
                            if (descendantCount == 1) {
                                continue
                            }
                        }
                        // Takes the next pending delegate. When this is null, the inner loop ends
                        // and the walk moves on to current.tail.
                        destinationHandler = stack.popNext()
                    }
                }
                current = current.tail
            }
        }
        // A null parent ends the search with no handler found.
        layoutNode = layoutNode.parent
        current = layoutNode?.coordinator?.headNode
    }

    // If no handler is found, visitAction is dropped without being called.
    val handler = ancestorHandler ?: return
    val coordinates = densityOf(node)
    handler.onRequestHandler(coordinates, NodeCallback(7, visitAction, coordinates))
}
