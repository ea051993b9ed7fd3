// Stand-in for an R8-merged Compose pointer-input holder (kind, v the changes, w the source events).
package a0

class f_2(val kind: Int, @JvmField val v: Any?, @JvmField val w: Any?)
