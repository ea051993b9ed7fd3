// Stand-in for an R8-merged Compose node-update observer: records an update, then runs its optional callback.
package drawnode

interface UpdateObserver {
    val onUpdate: ((NodeUpdate) -> Unit)?
    fun record(update: NodeUpdate)
}
