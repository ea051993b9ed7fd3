package app.resource.ui

import dialog.DialogRefreshListener
import event.EventListener
import event.EventResult

class ResourceEventListener(
    private val fragment: ResourceFragment
) : EventListener, DialogRefreshListener {

    /**
     * Data must be an EventResult, or the cast throws. Refresh is skipped when the list has no
     * value.
     */
    override fun onEvent(data: Any) {
        // Reload the resource list for result code 10010
        if ((data as EventResult).code == 10010) {
            fragment.resourceViewModel.resources.value?.refresh?.invoke()
        }
    }

    override fun onRefresh() {
        fragment.resourceViewModel.resources.value?.refresh?.invoke()
    }
}
