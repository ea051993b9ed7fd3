// Stand-in for Compose foundation's IntervalList.Interval under R8's name: the items from startIndex, size of them, built by value.
package l1

class h_2<T>(@JvmField val startIndex: Int, @JvmField val size: Int, @JvmField val value: T)
