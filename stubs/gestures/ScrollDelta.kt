// Stand-in for a compose-foundation internal (R8-merged): a scroll delta (packed Offset) and whether it is reversed.
package gestures

class ScrollDelta(@JvmField val offset: Long, @JvmField val reversed: Boolean)
