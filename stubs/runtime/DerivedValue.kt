// Stand-in for compose-runtime's derived state as the merged drawing lambda reads it.
package runtime

interface DerivedValue {
    val value: Any?
}
