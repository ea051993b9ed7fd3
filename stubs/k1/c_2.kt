// Compose foundation's LazyItemScope under R8's name.
package k1

typealias c_2 = androidx.compose.foundation.lazy.LazyItemScope
