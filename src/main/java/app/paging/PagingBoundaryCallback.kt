/*
 * Base boundary callback for paged lists. When the list is empty or its last item loads, it
 * launches a coroutine that asks the subclass for the current total and then fetches the next
 * page. LOADING goes to startState for the first page and to endState for later ones. Once
 * endReached holds true, further loads stop, and postRefresh clears that flag. Each trigger stores
 * a retryAction that repeats it and keeps its job in loadJob for cancelLoad.
 */
package app.paging

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import androidx.paging.PagedList.BoundaryCallback
import android.util.LruCache
import com.calvodex.pam360.core.model.NetworkState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class PagingBoundaryCallback<T : Any>(
    val coroutineScope: CoroutineScope
) : BoundaryCallback<T>() {

    var retryAction: (() -> Unit)? = null
    var loadJob: Job? = null
    /** The same job, under the name subclasses use. */
    var job: Job?
        get() = loadJob
        set(value) { loadJob = value }
    val startState = MutableLiveData<NetworkState>()
    val endState = MutableLiveData<NetworkState>()
    val endReached = MutableLiveData<Boolean>()

    override fun onZeroItemsLoaded() {
        retryAction = { onZeroItemsLoaded() }
        loadJob = coroutineScope.launch {
            loadPage(this@PagingBoundaryCallback, fetchTotal())
        }
    }

    override fun onItemAtEndLoaded(itemAtEnd: T) {
        retryAction = { onItemAtEndLoaded(itemAtEnd) }
        loadJob = coroutineScope.launch {
            loadPage(this@PagingBoundaryCallback, fetchTotal())
        }
    }

    /** A refresh starts over: the end is no longer reached. */
    open fun postRefresh() {
        endReached.postValue(false)
    }

    open fun cancelLoad() {
        loadJob?.cancel()
    }

    private suspend fun loadPage(boundaryCallback: PagingBoundaryCallback<T>, currentTotal: Int) {
        // A null value, before anything has been posted, counts as not reached.
        val isEndReached = boundaryCallback.endReached.value ?: false
        if (isEndReached) return
        // A total of 0 means the first page. For example, a total of 50 marks endState instead.
        if (currentTotal == 0) boundaryCallback.startState.postValue(NetworkState.LOADING) else boundaryCallback.endState.postValue(NetworkState.LOADING)
        boundaryCallback.fetchPage(currentTotal)
    }

    abstract suspend fun fetchPage(total: Int)

    abstract suspend fun fetchTotal(): Int

    companion object {
        val sharedCache = LruCache<Any?, Any>(100)

        /** Pages of 50 rows (the page size the callbacks fetch), without placeholders. */
        val pagedConfig: PagedList.Config = PagedList.Config.Builder().setPageSize(50).setEnablePlaceholders(false).build()
        val pagedListConfig: PagedList.Config get() = pagedConfig
    }
}
