// Stand-in for glance's internal session manager (R8 names): a holds the open sessions by key.
package p6

import h6.l

open class o_2 {
    @JvmField val a: MutableMap<String, l> = LinkedHashMap()
}
