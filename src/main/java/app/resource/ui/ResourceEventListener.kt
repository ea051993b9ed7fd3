package app.resource.ui

import androidx.activity.result.ActivityResult as EventResult
import androidx.activity.result.ActivityResultCallback as EventListener
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener as DialogRefreshListener

class ResourceEventListener(
    private val fragment: ResourceFragment
) : EventListener<Any?>, DialogRefreshListener {

    /**
     * Data must be an EventResult, or the cast throws. Refresh is skipped when the list has no
     * value.
     */
    override fun onActivityResult(data: Any?) {
        // Reload the resource list for result code 10010
        if ((data as EventResult).resultCode == 10010) {
            fragment.resourceViewModel.resources.value?.refresh?.invoke()
        }
    }

    override fun onRefresh() {
        fragment.resourceViewModel.resources.value?.refresh?.invoke()
    }
}
