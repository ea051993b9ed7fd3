// Stand-in for Compose foundation's LazyGridState internals (R8-merged): the scroll position and its nearest range.
package app.grid

interface GridState {
    val position: Position

    interface Position {
        val rangeState: Any?
    }
}
