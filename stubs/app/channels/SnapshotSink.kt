// Stand-in for the channel snapshotFlow's apply observer offers changed sets to (trySend).
package app.channels

fun interface SnapshotSink {
    fun offer(value: Any?)
}
