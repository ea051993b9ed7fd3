// Stand-in for Compose ui's internal ruler-providing placement scope (R8-merged), with the owner members the
// insets rulers read.
package node

interface RulerScope {
    var changed: Boolean
    val owner: Owner
    var position: Long
    var size: Long
    fun provide(ruler: Any?, value: Int)

    interface Owner {
        fun coordinates(): Coordinates
        fun layoutNode(): LayoutNodeRef
    }

    interface Coordinates {
        fun localToRoot(offset: Long): Long
        fun size(): Long
    }

    interface LayoutNodeRef {
        val measureDelegate: MeasureDelegate
    }

    interface MeasureDelegate {
        fun invalidate()
    }
}
