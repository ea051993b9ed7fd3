/*
 * Keeps two LiveData holders, one for a resource's accounts and one for its offline state. Both
 * are reset to null when the view model is built.
 */
package app.actions

import androidx.lifecycle.MutableLiveData
import app.lifecycle.CloseableCoroutineScope
import app.support.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ResourceDetailViewModel(coroutineScope: CloseableCoroutineScope) : BaseViewModel() {

    val accountsLiveData: MutableLiveData<Any?> = MutableLiveData()
    val offlineLiveData: MutableLiveData<Any?> = MutableLiveData()

    init {
        coroutineScope.launch {
            // LiveData.setValue must run on the main thread, so the reset switches to
            // Dispatchers.Main.
            withContext(Dispatchers.Main) {
                accountsLiveData.value = null
                offlineLiveData.value = null
            }
        }
    }
}
