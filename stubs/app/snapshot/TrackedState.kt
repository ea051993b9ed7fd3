// Stand-in for compose-runtime's StateObjectImpl.isReadIn(ReaderKind) (Kotlin-internal): a state that says whether a reader kind read it.
package app.snapshot

interface TrackedState {
    fun isReadIn(kind: Int): Boolean
}
