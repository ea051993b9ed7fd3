// Stand-in for Compose ui-graphics' DrawContext under R8's member names (canvas, packed size, layer, transform).
package drawcontext

import android.graphics.Canvas

interface DrawingContext {
    fun canvas(): Canvas
    val layer: Any?
    val transform: Any?
    fun size(): Long
    fun setSize(size: Long)
}
