// Stand-in for Compose foundation's LazyListState under its R8 name, as the list-scroll block (SuspendTask
// kind 22, LazyListState.snapToItemIndexInternal) reads it; it hands on to the real LazyListState:
// e = the scroll position (b/c = first visible index/offset, f = requestScrollToItem, d = last known first
// key), n = the prefetch handle, k = the remeasurement. The real requestScrollToItem already drops the
// pending prefetch and remeasures, so the prefetch's cancel and the remeasurement add nothing of their own.
package k1

import androidx.compose.foundation.lazy.LazyListState
import y1.j1_2

class v_2(private val state: LazyListState) {
    val e = Position()
    val n = Prefetch()
    val k: Remeasurement? = null

    inner class Position {
        val b: Any get() = j1_2 { state.firstVisibleItemIndex }
        val c: Any get() = j1_2 { state.firstVisibleItemScrollOffset }
        var d: Any? = null

        fun f(index: Int, scrollOffset: Int) = state.requestScrollToItem(index, scrollOffset)
    }

    class Prefetch {
        var b: Any? = null

        fun c() {}
    }

    class Remeasurement {
        fun m() {}
    }
}
