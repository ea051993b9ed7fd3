// Stand-in name for Compose runtime's ControlledComposition as a merged read-observer lambda uses it:
// recordRead = recordReadOf on the real composition.
package app.internal

typealias ComposeCallback = androidx.compose.runtime.ControlledComposition

fun ComposeCallback.recordRead(value: Any?) = recordReadOf(value as Any)
