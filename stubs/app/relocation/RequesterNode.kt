// Stand-in for Compose foundation's internal BringIntoViewRequester/Responder node (R8-merged): the requester's
// local bounds and the viewport node it brings them into.
package app.relocation

import app.geometry.Bounds
import app.layout.LayoutHandle
import app.source.BoundsSource
import app.viewport.ViewportNode

interface RequesterNode {
    val viewportNode: ViewportNode
    fun localBounds(layout: LayoutHandle, source: BoundsSource): Bounds?

    companion object {
        fun localBounds(node: RequesterNode, layout: LayoutHandle, source: BoundsSource): Bounds? =
            node.localBounds(layout, source)
    }
}
