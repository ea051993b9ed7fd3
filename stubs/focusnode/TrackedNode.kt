// Stand-in for a Compose ui traversable Modifier.Node (R8-merged internal): its delegate's attachment and the
// child link with its data.
package focusnode

interface TrackedNode {
    val delegate: Delegate
    var childNode: Any?
    var childData: Any?

    interface Delegate {
        val attached: Boolean
    }
}
