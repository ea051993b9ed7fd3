// Stand-in for compose-runtime-saveable's canBeSaved check (R8-merged).
package saveable

fun interface SavePolicy {
    fun canBeSaved(value: Any): Boolean
}
