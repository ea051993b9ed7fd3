// androidx.window's WindowInfoTracker under R8's name (its extension backend is loaded with this class's loader).
package p8

typealias g_2 = androidx.window.layout.WindowInfoTracker
