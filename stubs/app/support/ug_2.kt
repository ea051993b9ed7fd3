// Stand-in for ML Kit's internal (R8) logger options: the library name and the log kind a logger is made for.
package app.support

data class ug_2(@JvmField val a: String, @JvmField val b: Int)
