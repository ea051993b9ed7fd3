// Stand-in for datastore-core's internal State (R8 names): a is the version the state was read at.
package t5

abstract class x0_2(@JvmField val a: Int)
