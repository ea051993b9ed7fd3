// Stand-in for Paging's deferred boundary-callback runnable under its R8 name: tells the list's boundary callback
// (w) about an empty list, a reached front or a reached end.
package h7

import androidx.paging.PagedList

class h_2(val list: e_2, val empty: Boolean, val begin: Boolean, val end: Boolean) : Runnable {
    override fun run() {
        @Suppress("UNCHECKED_CAST")
        val callback = list.w as PagedList.BoundaryCallback<Any?>
        val items = list.y.v
        if (empty) callback.onZeroItemsLoaded()
        if (begin) ((items.firstOrNull() as List<*>?)?.firstOrNull())?.let { callback.onItemAtFrontLoaded(it) }
        if (end) ((items.lastOrNull() as List<*>?)?.lastOrNull())?.let { callback.onItemAtEndLoaded(it) }
    }
}
