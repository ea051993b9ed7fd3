// Stand-in for Compose ui's internal window-insets rulers node (R8-merged): its host view's insets listener.
package platform

interface InsetsProviderNode {
    val hostView: HostView

    interface HostView {
        fun getInsetsListener(): InsetsListener
    }

    interface InsetsListener {
        val runningAnimations: Collection<*>
        val insetsByType: Map<Any?, Any?>
        val cutoutRects: Rects
        val cutoutRulers: List<Any?>
    }

    // Compose runtime's MutableVector under the members the rulers read (its content array is internal there).
    interface Rects {
        val content: Array<Any?>
        val size: Int
        fun isNotEmpty(): Boolean
    }
}
