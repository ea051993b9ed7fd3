// Stand-in name for androidx.collection's IntSet (the tree's R8 name).
package containers

typealias IntCollection = androidx.collection.IntSet
