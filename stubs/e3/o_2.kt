// Stand-in for Compose ui's PointerInputEventData under R8's field names.
package e3

class o_2(
    @JvmField val a: Any?, @JvmField val b: Long, @JvmField val c: Long, @JvmField val d: Long, @JvmField val e: Boolean,
    @JvmField val f: Any?, @JvmField val g: Any?, @JvmField val i: Any?, @JvmField val j: Any?, @JvmField val k: Any?
)
