// Stand-in for a compose-foundation internal (R8-merged): the scroll amount still pending.
package gestures

open class ScrollAccumulator {
    @JvmField var pending: Float = 0f
}
