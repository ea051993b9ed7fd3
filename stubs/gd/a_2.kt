// Stand-in name for Guava's ListenableFuture (the tree's R8 name).
package gd

typealias a_2 = com.google.common.util.concurrent.ListenableFuture<*>
