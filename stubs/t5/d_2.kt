// Stand-in for datastore-core's internal Data state (R8 name): the value read (b) at version a.
package t5

class d_2(@JvmField val b: Any?, a: Int) : x0_2(a)
