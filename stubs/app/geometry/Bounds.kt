// Stand-in for Compose ui-geometry's Rect under R8's member names: a rectangle moved by a packed offset.
package app.geometry

interface Bounds {
    fun offsetBy(offset: Long): Bounds
}
