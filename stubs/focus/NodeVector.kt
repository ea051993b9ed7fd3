// Stand-in name for Compose runtime's MutableVector<Modifier.Element> (the modifier chain's element list).
package focus

typealias NodeVector = androidx.compose.runtime.collection.MutableVector<androidx.compose.ui.Modifier.Element>
