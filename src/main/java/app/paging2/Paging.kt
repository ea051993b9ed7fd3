/*
 * Bundles a paged list with its network and refresh states and its refresh and retry callbacks.
 * The last two fields are optional LiveData.
 */
package app.paging2

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import com.calvodex.pam360.core.model.NetworkState

data class Paging<T : Any>(
     val pagedList: LiveData<PagedList<T>>,
     val networkState: LiveData<NetworkState>,
     val refreshState: LiveData<NetworkState>,
    val refresh: () -> Unit,
    val retry: () -> Unit,
    val extraDetail: LiveData<String>? = null,
    val hasReachedEnd: LiveData<Boolean>? = null)
