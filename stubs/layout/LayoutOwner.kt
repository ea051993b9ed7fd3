// Stand-in for a Compose UI-internal owner of a layout node (the node and its coordinates are internal to
// androidx.compose.ui.node): the current node, whose coordinates DispatchingTask kind 18 reads.
package layout

import androidx.compose.ui.layout.LayoutCoordinates

interface LayoutOwner {
    fun currentNode(): Node

    interface Node {
        val coordinates: LayoutCoordinates
    }
}
