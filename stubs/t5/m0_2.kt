// Stand-in for datastore-core's internal Final state (R8 name): the store is closed, with the exception that
// ended it (b); its version is past every other.
package t5

class m0_2(@JvmField val b: Throwable) : x0_2(Int.MAX_VALUE)
