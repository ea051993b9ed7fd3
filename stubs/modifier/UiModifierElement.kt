// Stand-in name for Compose ui's androidx.compose.ui.Modifier.Element (the tree's R8 name).
package modifier

typealias UiModifierElement = androidx.compose.ui.Modifier.Element
