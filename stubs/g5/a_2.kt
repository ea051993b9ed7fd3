// Stand-in name for androidx.core's Consumer (the tree's R8 name).
package g5

typealias a_2 = androidx.core.util.Consumer<Any?>
