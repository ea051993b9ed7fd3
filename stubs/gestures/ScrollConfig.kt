// Stand-in for a compose-foundation internal (R8-merged scrollable state): its orientation.
package gestures

open class ScrollConfig(@JvmField val orientation: Axis)
