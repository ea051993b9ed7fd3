// Stand-in names (R8's) for Compose runtime's ControlledComposition (f0_2) and CompositionImpl (a0_2,
// Kotlin-internal, reached through the same interface); B = recordWriteOf on the real composition.
package y1

typealias f0_2 = androidx.compose.runtime.ControlledComposition
typealias a0_2 = androidx.compose.runtime.ControlledComposition

fun a0_2.B(value: Any?) = recordWriteOf(value as Any)
