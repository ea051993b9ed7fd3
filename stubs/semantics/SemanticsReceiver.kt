// Stand-in name for Compose ui's androidx.compose.ui.semantics.SemanticsPropertyReceiver (the tree's R8 name).
package semantics

typealias SemanticsReceiver = androidx.compose.ui.semantics.SemanticsPropertyReceiver
