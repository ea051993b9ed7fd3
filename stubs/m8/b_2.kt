// Stand-in for androidx.window's ConsumerAdapter (R8 name; not in the served window 1.0.0): it keeps the class
// loader the extension callbacks are bridged with.
package m8

class b_2(@JvmField val loader: ClassLoader, private val kind: Int)
