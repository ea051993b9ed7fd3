/*
 * A boundary callback with nothing to load: the total is always 0 and fetching a page does
 * nothing.
 */
package app.paging

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class EmptyBoundaryCallback(
    coroutineScope: CoroutineScope
) : PagingBoundaryCallback<Any>(coroutineScope) {

    init { coroutineScope.launch {} }

    override suspend fun fetchPage(total: Int) {
    }

    override suspend fun fetchTotal(): Int {
        return 0
    }
}
