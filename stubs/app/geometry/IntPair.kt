// Stand-in for an R8-renamed Compose pair of ints.
package app.geometry

data class IntPair(@JvmField val first: Int, @JvmField val second: Int)
