package app.resource.ui

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener

class ResourceEventListener(
    private val fragment: ResourceFragment
) : ActivityResultCallback<Any?>, OnRefreshListener {

    /**
     * Data must be an ActivityResult, or the cast throws. Refresh is skipped when the list has no
     * value.
     */
    override fun onActivityResult(data: Any?) {
        // Reload the resource list for result code 10010
        if ((data as ActivityResult).resultCode == 10010) {
            fragment.resourceViewModel.resources.value?.refresh?.invoke()
        }
    }

    override fun onRefresh() {
        fragment.resourceViewModel.resources.value?.refresh?.invoke()
    }
}
