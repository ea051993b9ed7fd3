// Stand-in for glance-appwidget's internal layout-id tracker (R8 names): b maps each layout to its index,
// e holds the indexes in use.
package h6

class g1_2(@JvmField val b: MutableMap<Any?, Int> = LinkedHashMap(), @JvmField val e: MutableSet<Int> = LinkedHashSet())
