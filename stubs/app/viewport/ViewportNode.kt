// Stand-in for Compose foundation's internal ContentInViewNode (R8-merged): pending bring-into-view requests,
// focus following, and the visibility/offset helpers its static forms hand on to the node.
package app.viewport

import app.geometry.Bounds

interface ViewportNode {
    val requests: OffsetHolder
    var followFocus: Boolean
    val focusedBounds: () -> Any?
    val viewportSize: Long
    fun isVisible(bounds: Bounds, size: Long): Boolean
    fun offsetFor(params: ScrollParams, size: Long): Any?
    fun relocation(bounds: Bounds, size: Long, offset: Long): Long

    companion object {
        fun isVisible(node: ViewportNode, bounds: Bounds, size: Long, offset: Long, mask: Int): Boolean =
            node.isVisible(bounds, node.viewportSize)

        fun offsetFor(node: ViewportNode, params: ScrollParams, size: Long): Any? = node.offsetFor(params, size)
    }
}
