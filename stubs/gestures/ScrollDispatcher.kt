// Stand-in for a compose-foundation internal (R8-merged): takes a scroll delta (packed Offset) from a source.
package gestures

fun interface ScrollDispatcher {
    fun dispatch(source: Int, delta: Long)
}
