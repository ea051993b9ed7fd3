// Stand-in for the vendor analytics SDK core's module object (R8 name; the core can't be had): h is its instance,
// read once before the SDK logs.
package bk

object g_2 {
    @JvmField val h: g_2 = this
}
