package semantics

/**
 * Appends the second list to a copy of the first; without a first list the second is returned.
 */
object ListMerger : (List<Any?>?, List<Any?>) -> List<Any?> {
    override fun invoke(existing: List<Any?>?, added: List<Any?>): List<Any?> {
        // Copies existing rather than mutating it; a null existing returns added itself.
        return existing?.toMutableList()?.apply { addAll(added) } ?: added
    }
}
