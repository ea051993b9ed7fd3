// Stand-in name for Compose runtime's androidx.compose.runtime.MutableState (the tree's R8 name).
package runtime

typealias MutableValueState = androidx.compose.runtime.MutableState<*>
