// Stand-in for Compose runtime's StateObjectImpl (Kotlin-internal): mark = recordReadIn, which keeps the
// kinds of reader (a bit each) that have read the state object.
package app.internal

open class StatusSignal {
    var readerKinds = 0
        private set

    fun mark(readerKind: Int) {
        readerKinds = readerKinds or readerKind
    }
}
