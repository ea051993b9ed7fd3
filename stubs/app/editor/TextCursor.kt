// Stand-in for an R8-merged Compose foundation text-editing cursor: its position, a marker's position, moving.
package app.editor

interface TextCursor {
    val position: Int
    fun positionOf(marker: Marker): Int
    fun moveBy(offset: Int)
    fun spansUpTo(position: Int): List<Any?>
}
