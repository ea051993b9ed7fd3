// Stand-in for Compose ui's PointerInputChangeEventProducer.PointerInputData under R8's names (a uptime,
// b position, c down).
package e3

class n_2(@JvmField val a: Long, @JvmField val b: Long, @JvmField val c: Boolean)
